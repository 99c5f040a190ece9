/*
 * Writes a throwable to logcat under one tag, at error or warning level, through one shared
 * instance.
 */
package unnamed;

import android.util.Log;

/**
 * Logs throwables of the UI helpers.
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void error(Throwable t) {
        // The log line is the throwable's text, and passing t also prints its stack trace.
        Log.e(TAG, String.valueOf(t), t);
    }

    public void warn(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }
}
