package unnamed;

/**
 * Runs high-eCPM pool loads one after another, in the order they came, on the UI thread.
 */
public final class HighEcpmLoadQueue {

    private static final HighEcpmLoadQueue INSTANCE = new HighEcpmLoadQueue();

    public static HighEcpmLoadQueue getInstance() {
        return INSTANCE;
    }

    public void enqueue(Runnable task) {
        ThreadUtil.postInUiThread(task, false);
    }
}
