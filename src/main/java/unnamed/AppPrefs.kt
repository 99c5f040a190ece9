package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The overrides the debug dialog saves (device id, channel, test mode); each is read back where
 * the app takes that value. Also opens the app's stores.
 */
object AppPrefs {
    private const val KEY_DEVICE_ID = "debug_device_id"
    private const val KEY_CHANNEL_ID = "debug_channel_id"
    private const val KEY_DEBUG_MODE = "debug_test_mode"

    fun store(name: String): SharedPreferences {
        return AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private fun prefs() = store("app_prefs")

    fun setDeviceId(deviceId: String) = prefs().edit().putString(KEY_DEVICE_ID, deviceId).apply()

    fun getDeviceId(): String = prefs().getString(KEY_DEVICE_ID, "") ?: ""

    fun setChannelId(channelId: String) = prefs().edit().putString(KEY_CHANNEL_ID, channelId).apply()

    fun getChannelId(): String = prefs().getString(KEY_CHANNEL_ID, "") ?: ""

    fun setDebugMode(testMode: Boolean) = prefs().edit().putBoolean(KEY_DEBUG_MODE, testMode).apply()

    /** The saved test-mode switch, or [default] when the dialog never saved one. */
    fun getDebugMode(default: Boolean): Boolean = prefs().getBoolean(KEY_DEBUG_MODE, default)
}
