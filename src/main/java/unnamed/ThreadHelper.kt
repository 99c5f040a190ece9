package unnamed

/**
 * Runs work later on the UI thread.
 */
object ThreadHelper {
    @JvmStatic
    fun post(runnable: Runnable) = ThreadUtil.postInUiThread(runnable, false)
}
