package unnamed

/**
 * Download and install events of DownloadAppManager, each with the task id it was started for.
 */
interface DownloadCallback {
    fun downloadComplete(taskId: Int?)

    fun installComplete(taskId: Int?)
}
