package unnamed

/**
 * Result of a runtime permission request made through GameBaseActivity or the game fragment.
 */
interface PermissionResultListener {
    fun onSuccess()

    fun onFail()
}
