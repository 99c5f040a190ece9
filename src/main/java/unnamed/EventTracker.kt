package unnamed

/**
 * Remembers which one-time prompts were already asked, across starts.
 */
object EventTracker {
    private fun prefs() = AppPrefs.store("event_tracker")

    fun markPermissionAsked(key: String) {
        prefs().edit().putBoolean(key, true).apply()
    }

    fun shouldAskPermission(key: String): Boolean = !prefs().getBoolean(key, false)
}
