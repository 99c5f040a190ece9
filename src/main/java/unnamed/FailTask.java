package unnamed;

/**
 * Tells a PostTask's callback that the post failed, with the failure code.
 */
public class FailTask implements Runnable {

    private final PostTask task;

    private final int code;

    public FailTask(PostTask task, int code) {
        this.task = task;
        this.code = code;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onFail(code);
        }
    }
}
