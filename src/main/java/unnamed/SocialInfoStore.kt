package unnamed

import android.content.Context
import com.obraren.game.business.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties
import org.json.JSONObject

/**
 * The app's analytics on Sensors: the server it reports to, the properties every event carries
 * (the app's, and the user's social profile as last saved), and event reports.
 */
object SocialInfoStore {
    private const val PREFS = "social_info_store"
    private const val KEY_INFO = "info"
    private var context: Context? = null

    /** Reports go to the setting sensors_server_url, to the debug or the production project. */
    fun getServerUrl(debug: Boolean): String {
        val base = AppHolder.application?.getString(R.string.sensors_server_url) ?: return ""
        return base + "?project=" + if (debug) "default" else "production"
    }

    fun registerProperties(context: Context) {
        this.context = context.applicationContext
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        SensorsDataAPI.sharedInstance().registerSuperProperties(
            JSONObject().put("app_package", context.packageName).put("app_version_name", version)
        )
    }

    fun registerCallbacks(context: Context) {
        this.context = context.applicationContext
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(SensorsDataDynamicSuperProperties { info() })
    }

    /** App start and end are tracked from here on. */
    fun start() {
        SensorsDataAPI.sharedInstance().enableAutoTrack(
            listOf(SensorsDataAPI.AutoTrackEventType.APP_START, SensorsDataAPI.AutoTrackEventType.APP_END)
        )
    }

    /** Merges the values into the saved profile; with [profile] they also go to the user's profile. */
    fun save(values: JSONObject, profile: Boolean) {
        val info = info()
        values.keys().forEach { info.put(it, values.get(it)) }
        prefs()?.edit()?.putString(KEY_INFO, info.toString())?.apply()
        if (profile) {
            SensorsDataAPI.sharedInstance().profileSet(values)
        }
    }

    private fun info(): JSONObject = JSONObject(prefs()?.getString(KEY_INFO, null) ?: "{}")

    private fun prefs() = (context ?: AppHolder.application)?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Event reports. */
    val statistics = Statistics()

    class Statistics {
        fun report(event: String, properties: JSONObject) {
            SensorsDataAPI.sharedInstance().track(event, properties)
        }
    }
}
