package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * The permission request in progress: [ask] stores its permissions and callback here, where
 * PermissionAsKDialog reads them, and shows the dialog.
 */
object PermissionAskConfig {
    @JvmStatic
    var permissionList: List<String> = emptyList()

    @JvmStatic
    var callback: PermissionAskCallback? = null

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
            permissionList = permissions
            PermissionAskConfig.callback = callback
        }

        companion object {
            @JvmStatic
            fun create(permissions: List<String>): Request = Request(permissions)
        }
    }
}
