package unnamed

import androidx.fragment.app.FragmentActivity
import com.obraren.game.business.permission.PermissionAsKDialog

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

    /** The screen whose request is open, or null. */
    private var askingIn: FragmentActivity? = null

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
            askingIn?.let {
                // a request open on a screen that is gone never ends: it and those waiting are dropped
                if (it.isFinishing || it.isDestroyed) {
                    waiting.clear()
                    askingIn = null
                }
            }
            waiting.addLast(this to activity)
            if (askingIn == null) askNext()
        }

        internal fun start(activity: FragmentActivity) {
            val caller = callback
            permissionList = permissions
            PermissionAskConfig.callback = object : PermissionAskCallback {
                override fun onSuccess() = end { caller?.onSuccess() }

                override fun onFailure() = end { caller?.onFailure() }

                override fun onNeverAskAgain() = end { caller?.onNeverAskAgain() }
            }
            PermissionAsKDialog().show(activity)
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
        askingIn = next?.second
        next?.let { (request, activity) -> request.start(activity) }
    }
}
