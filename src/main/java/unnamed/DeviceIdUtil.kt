package unnamed

import android.content.Context
import android.provider.Settings
import com.obraren.game.business.api.GameBusinessSdk
import java.util.UUID

object DeviceIdUtil {
    private const val KEY_DEVICE_ID = "device_id"

    /**
     * The id the debug dialog saved, else the one made at the first call: the Android ID once
     * privacy is agreed, a random one before, kept from then on.
     */
    fun getDeviceId(context: Context): String {
        val override = AppPrefs.getDeviceId()
        if (override.isNotEmpty()) {
            return override
        }
        val prefs = AppPrefs.store("device")
        prefs.getString(KEY_DEVICE_ID, null)?.let { return it }
        val androidId = if (AdShieldConfig.isPrivacyAgreed()) {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } else {
            null
        }
        val id = if (androidId.isNullOrEmpty()) UUID.randomUUID().toString().replace("-", "") else androidId
        prefs.edit().putString(KEY_DEVICE_ID, id).apply()
        return id
    }

    /** The channel the debug dialog saved, else the test or the release channel. */
    fun getChannel(context: Context): String {
        val override = AppPrefs.getChannelId()
        if (override.isNotEmpty()) {
            return override
        }
        return if (GameBusinessSdk.isTestMode()) GameBusinessSdk.testChannel else GameBusinessSdk.defaultChannel
    }

    /** 1 for a natural (organic) user, 0 for one brought by a campaign. */
    fun getUserType(context: Context): Int = if (AdShieldConfig.isNatureUser()) 1 else 0
}
