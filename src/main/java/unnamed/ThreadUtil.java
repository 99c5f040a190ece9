package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the UI thread.
 */
public final class ThreadUtil {

    private static final Handler UI = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    /** Runs at once when already on the UI thread, else posts. */
    public static void runInUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI.post(runnable);
        }
    }

    public static void runInUiThreadDelayed(Runnable runnable, long delayMillis) {
        UI.postDelayed(runnable, delayMillis);
    }

    /** Always posts; with atFront the runnable goes before what is already queued. */
    public static void postInUiThread(Runnable runnable, boolean atFront) {
        if (atFront) {
            UI.postAtFrontOfQueue(runnable);
        } else {
            UI.post(runnable);
        }
    }

    public static void removeFromUiThread(Runnable runnable) {
        UI.removeCallbacks(runnable);
    }
}
