package unnamed;

/**
 * Tells a PostTask's callback that the post succeeded.
 */
public class SuccessTask implements Runnable {

    private final PostTask task;

    public SuccessTask(PostTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onSuccess();
        }
    }
}
