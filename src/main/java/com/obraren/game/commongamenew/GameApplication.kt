/*
 * Start-up that wires the shared holders and the SDKs in a fixed order. The utility library comes
 * first because AppContextHolder, and through it AppPrefs, read their context from it. The holder
 * then gets this application and a header provider that builds the common header again on each
 * request. The network SDK is set up next. The business SDK comes last, using values read from
 * resources, after the crash reporter's server address has been set.
 */
package com.obraren.game.commongamenew

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.tencent.bugly.crashreport.CrashReport
import com.obraren.game.business.api.GameBusinessSdk
import com.obraren.game.utils.net.GameNetSdk
import org.json.JSONObject
import unnamed.AppHolder
import unnamed.AppPrefs
import unnamed.CommonHead
import unnamed.HeaderProvider

/**
 * Starts the shell: the utility library's application, the network layer's application and header, the HTTP client, then the SDKs
 * with the settings in res/values/app_settings.xml (the debug dialog's saved test switch wins).
 */
class GameApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        AppHolder.application = this
        AppHolder.paramsProvider = object : HeaderProvider {
            override fun getRequestHeader(): JSONObject = CommonHead.buildHeader()
        }
        // Read once and passed to both the network SDK and the business SDK, so both log or both
        // stay silent.
        val enableLog = resources.getBoolean(R.bool.enable_log)
        GameNetSdk.initialize(GameNetSdk.ParamsBuilder().withLogEnabled(enableLog))
        // The test-mode switch saved by the debug dialog overrides R.bool.test_mode. The resource
        // value is used only when nothing was saved.
        val builder = GameBusinessSdk.Builder()
            .productId(getString(R.string.product_id))
            .defaultChannel(getString(R.string.default_channel))
            .testChannel(getString(R.string.test_channel))
            .isDebugMode(resources.getBoolean(R.bool.debug_mode))
            .isTestMode(AppPrefs.getDebugMode(resources.getBoolean(R.bool.test_mode)))
            .needCompliance(resources.getBoolean(R.bool.need_compliance))
            .needPrePermission(resources.getBoolean(R.bool.need_pre_permission))
            .needImeiActivate(resources.getBoolean(R.bool.need_imei_activate))
            .enableLog(enableLog)
        CrashReport.setServerUrl(getString(R.string.bugly_server_url))
        GameBusinessSdk.init(builder, this)
    }
}
