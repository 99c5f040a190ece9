/*
 * Writes ad messages to logcat under the tag GameAd: info level for log, debug level for debug.
 */
package unnamed

import android.util.Log

/**
 * The app's ad log.
 */
object AdLog {
    private const val TAG = "GameAd"

    @JvmStatic
    fun log(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun debug(msg: String) {
        Log.d(TAG, msg)
    }
}
