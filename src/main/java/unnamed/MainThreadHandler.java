/*
 * Runs a Handler.Callback on the main looper after an optional delay, with a Message that carries
 * only the what code.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Sends a message to the main thread, where the given callback handles it.
 */
public final class MainThreadHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadHandler() {
    }

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        return sendEmptyMessageDelayed(what, 0, callback);
    }

    public static boolean sendEmptyMessageDelayed(int what, long delayMillis, final Handler.Callback callback) {
        final Message msg = Message.obtain();
        msg.what = what;
        // The message itself is never queued: a posted Runnable hands it to the callback, and the
        // result is false when the main looper is quitting.
        return HANDLER.postDelayed(() -> callback.handleMessage(msg), delayMillis);
    }
}
