package unnamed

import org.json.JSONObject

/**
 * The switches the start-up stores and the game reads: privacy consent, attribution channel and
 * natural-user flag, ad shield, store-check hide, splash dismissed, and the ids the ad SDK reports.
 */
object AdShieldConfig {
    private const val KEY_PRIVACY_AGREED = "privacy_agreed"
    private const val KEY_ACTIVITY_CHANNEL = "activity_channel"
    private const val KEY_NATURE_CHANNEL = "nature_channel"
    private const val KEY_ADVERT_SHIELD = "advert_shield"
    private const val KEY_STORE_CHECK_HIDE = "store_check_hide"
    private const val KEY_SPLASH_DISMISSED = "splash_dismissed"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_UUID = "uuid"

    private fun prefs() = AppPrefs.store("ad_shield_config")

    private fun put(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

    private fun put(key: String, value: String) = prefs().edit().putString(key, value).apply()

    fun setPrivacyAgreed(agreed: Boolean) = put(KEY_PRIVACY_AGREED, agreed)

    fun isPrivacyAgreed(): Boolean = prefs().getBoolean(KEY_PRIVACY_AGREED, false)

    fun setActivityChannel(channel: String) = put(KEY_ACTIVITY_CHANNEL, channel)

    fun getActivityChannel(): String = prefs().getString(KEY_ACTIVITY_CHANNEL, "") ?: ""

    fun setNatureChannel(isNature: Boolean) = put(KEY_NATURE_CHANNEL, isNature)

    fun isNatureUser(): Boolean = prefs().getBoolean(KEY_NATURE_CHANNEL, false)

    fun setAdvertShield(shield: Boolean) = put(KEY_ADVERT_SHIELD, shield)

    /** True while ads are shielded. */
    fun isEnabled(): Boolean = prefs().getBoolean(KEY_ADVERT_SHIELD, false)

    fun setStoreCheckHide(hide: Boolean) = put(KEY_STORE_CHECK_HIDE, hide)

    fun setSplashDismissed(dismissed: Boolean) = put(KEY_SPLASH_DISMISSED, dismissed)

    /** True once the splash screen has closed. */
    fun isStartClosed(): Boolean = prefs().getBoolean(KEY_SPLASH_DISMISSED, false)

    /** Clears the splash state when the game is left, so the next start shows its splash anew. */
    fun reset() = put(KEY_SPLASH_DISMISSED, false)

    /** The channel this install reports, as DeviceIdUtil chooses it. */
    fun getChannelId(): String = DeviceIdUtil.getChannel(AppContextHolder.getContext())

    fun saveUserId(userId: String) = put(KEY_USER_ID, userId)

    fun saveUuid(uuid: String) = put(KEY_UUID, uuid)

    /** The ids the ad SDK reported before, handed back to it at its next set-up. */
    fun getSceneSetting(): JSONObject = JSONObject()
        .put(KEY_USER_ID, prefs().getString(KEY_USER_ID, ""))
        .put(KEY_UUID, prefs().getString(KEY_UUID, ""))
}
