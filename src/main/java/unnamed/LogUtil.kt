package unnamed

import android.util.Log

/**
 * The app's log lines; printed only while BusinessLogger has logging on.
 */
object LogUtil {
    fun log(tag: String, msg: String) {
        if (BusinessLogger.isLogEnabled()) {
            Log.d(tag, msg)
        }
    }
}
