package unnamed

import android.util.Log

/**
 * Log lines of the network layer.
 */
object Logger {
    private const val TAG = "GameNet"

    @JvmStatic
    fun log(msg: String) {
        Log.i(TAG, msg)
    }
}
