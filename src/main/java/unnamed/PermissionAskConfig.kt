package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * The permission request in progress: [Request.ask] stores its permissions and callback here,
 * where PermissionAsKDialog reads them, and shows the dialog. A request asked while another is
 * open waits for it to end, so the one slot is never overwritten under an open dialog.
 */
object PermissionAskConfig {
    @JvmStatic
    var permissionList: List<String> = emptyList()

    @JvmStatic
    var callback: PermissionAskCallback? = null

    private val waiting = ArrayDeque<Pair<Request, FragmentActivity>>()
    private var asking = false

    /**
     * Callers implement onGranted/onDenied; the dialog reports onSuccess/onFailure/onNeverAskAgain,
     * which end in them.
     */
    interface PermissionAskCallback {
        fun onGranted() {}

        fun onDenied() {}

        fun onSuccess() = onGranted()

        fun onFailure() = onDenied()

        fun onNeverAskAgain() = onFailure()
    }

    class Request private constructor(private val permissions: List<String>) {
        private var callback: PermissionAskCallback? = null

        fun setCallback(callback: PermissionAskCallback?): Request {
            this.callback = callback
            return this
        }

        fun ask(activity: FragmentActivity) {
            waiting.addLast(this to activity)
            if (!asking) askNext()
        }

        internal fun start(activity: FragmentActivity) {
            val caller = callback
            permissionList = permissions
            PermissionAskConfig.callback = object : PermissionAskCallback {
                override fun onSuccess() = end { caller?.onSuccess() }

                override fun onFailure() = end { caller?.onFailure() }

                override fun onNeverAskAgain() = end { caller?.onNeverAskAgain() }
            }
            // TODO issue 9: PermissionAsKDialog().show(activity) once the dialog is built
        }

        companion object {
            @JvmStatic
            fun create(permissions: List<String>): Request = Request(permissions)
        }
    }

    private fun end(report: () -> Unit) {
        report()
        askNext()
    }

    private fun askNext() {
        val next = waiting.removeFirstOrNull()
        asking = next != null
        next?.let { (request, activity) -> request.start(activity) }
    }
}
