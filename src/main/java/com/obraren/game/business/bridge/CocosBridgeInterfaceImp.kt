/*
 * Connects calls from a Cocos game script to native Android features. Most methods hand their JSON
 * argument to one shared BridgeInterfaceProxy built from the same IBridgeCallback. The others call
 * SDK helpers or system services directly. Methods that need a screen read the current Activity
 * from the callback on each call, and do nothing or return a default when it is null. Async
 * results reach the script in two ways: overloads taking a CocosCompletionHandler turn the proxy's
 * JSON result into text through handler.complete, while overloads taking a JsonCallback pass that
 * callback straight through. Download events are pushed back by evaluating script calls through
 * iBridgeCallback.
 */
package com.obraren.game.business.bridge

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.sensorsdata.analytics.android.sdk.util.SADisplayUtil
import com.obraren.game.business.api.GameBusinessSdk
import com.obraren.game.business.download.DownloadAppManager
import com.obraren.game.business.util.PageJumpUtil
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.base.common.account.UserInfoBean

import org.json.JSONObject

import unnamed.AdShieldConfig
import unnamed.LogUtil
import unnamed.DownloadCallback
import unnamed.InstallHelper
import unnamed.JsonCallback
import unnamed.NotificationHelper
import unnamed.ResultCallback2
import unnamed.UrlBuilder
import unnamed.UserCoinManager

/**
 * Cocos引擎使用
 */
class CocosBridgeInterfaceImp(private val iBridgeCallback: IBridgeCallback) : IBridgeInterface,
    CocosIBridgeInterface {

    companion object {
        /**
         * Log tag used by the deprecated entry points below.
         */
        private const val TAG = "BridgeInterface"
    }

    /**
     * Created once at construction and shared by every forwarding method, so all proxied calls see
     * the same callback and any state the proxy holds.
     */
    private val bridgeInterfaceProxy = BridgeInterfaceProxy(iBridgeCallback)
    /**
     * Not cached: every read asks the callback again, so the value can differ between calls and
     * can be null once no Activity is available.
     */
    private val activity: Activity?
        get() = iBridgeCallback.getActivityInstance()

    /**
     * 获取用户信息
     */
    override fun ReqUserInfo(jsonObject: JSONObject?, cocosCompletionHandler: CocosCompletionHandler) {
        // The argument is ignored. The fetch uses the application context, so it does not depend
        // on an Activity being present.
        UserCoinManager.getInstance(GameBusinessSdk.application)
            .fetchUserCoinInfo(object : ResultCallback2<UserInfoBean?> {
                override fun onSuccess(userInfoBean: UserInfoBean?) {
                    // The bean is serialised with fastjson, so the script receives the bean's
                    // fields as a JSON string.
                    cocosCompletionHandler.complete(JSON.toJSONString(userInfoBean))
                }

                override fun onFail(errorInfo: String) {
                    // On failure the error text is dropped and the handler completes with no
                    // value, so the script sees an empty result rather than a message.
                    cocosCompletionHandler.complete()
                }
            })
    }

    /**
     * Handler-style wrapper: the proxy's JSON result is passed to the handler as its toString()
     * text. The same pattern is used by bindWechat, checkAntiAddictionPage, downloadApp,
     * downloadFile, getSystemConfig, isAliPayBind, isWechatBind, loadAd, loadAdView and postHttp.
     */
    fun bindAliPay(jsonObject: JSONObject, handler: CocosCompletionHandler) {
        bridgeInterfaceProxy.bindAliPay(jsonObject) {
            handler.complete(it.toString())
        }
    }

    fun bindWechat(jsonObject: JSONObject, handler: CocosCompletionHandler) {
        bridgeInterfaceProxy.bindWechat(jsonObject) {
            handler.complete(it.toString())
        }
    }

    /**
     * 注销账户
     */
    override fun cancelAccount(jsonObject: JSONObject) {
        // Without a current Activity the logout page is not opened and nothing is reported back.
        // The JSON argument is not read.
        val context = activity
        if (context != null) {
            SceneAdSdk.openLogoutPage(context)
        }
    }

    fun checkAntiAddictionPage(jsonObject: JSONObject, handler: CocosCompletionHandler) {
        bridgeInterfaceProxy.checkAntiAddictionPage(jsonObject) {
            handler.complete(it.toString())
        }
    }

    override fun configPush(jsonObject: JSONObject) {
        bridgeInterfaceProxy.configPush(jsonObject)
    }

    override fun copyToClipboard(jsonObject: JSONObject) {
        bridgeInterfaceProxy.copyToClipboard(jsonObject)
    }

    override fun createRequestHeaderStr(): String {
        // Built from the application context, so the header string is available even when no
        // Activity is present.
        return SceneAdSdk.createRequestHeaderStr(GameBusinessSdk.application)
    }

    fun downloadApp(jsonObject: JSONObject, handler: CocosCompletionHandler) {
        bridgeInterfaceProxy.downloadApp(jsonObject) {
            handler.complete(it.toString())
        }
    }

    fun downloadFile(jsonObject: JSONObject, handler: CocosCompletionHandler) {
        bridgeInterfaceProxy.downloadFile(jsonObject) {
            handler.complete(it.toString())
        }
    }

    override fun enableOnBackpressed(jsonObject: JSONObject) {
        // Alias: enabling back-press handling is the same call as takeOverBackpressed.
        takeOverBackpressed(jsonObject)
    }

    /**
     * @deprecated this method is deprecated
     */
    @Deprecated("this method is deprecated")
    fun enableOnResumeOnPause(jsonObject: JSONObject) {
        // Only writes a log line; no other effect.
        LogUtil.log(TAG, "enableOnResumeOnPause")
    }

    override fun executeDownloadTask(jsonObject: JSONObject) {
        // Copied into a local so that the null check and all later uses see the same Activity,
        // even though the property getter could return a different value on each read.
        val activity = this.activity
        activity ?: return

        // opt readers never throw: a missing taskId becomes 0 and missing strings become "", and
        // those values still reach the download call.
        val taskId = jsonObject.optInt("taskId")
        val packageName = jsonObject.optString("packageName")
        val appName = jsonObject.optString("appName")
        val downloadUrl = jsonObject.optString("downloadUrl")
        // Both storage permissions must already be granted. If either is missing, the method
        // returns without asking for permission and without telling the script.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val downloadAppManager = DownloadAppManager.getInstance(GameBusinessSdk.application, object : DownloadCallback {
                override fun downloadComplete(taskId: Int?) {
                    // taskId is quoted into the script call, so a task 7 calls
                    // taskDownloadComplete('7'), and a null id produces the text 'null'.
                    iBridgeCallback.evaluateJavascript("taskDownloadComplete('$taskId')")
                }

                override fun installComplete(taskId: Int?) {
                    iBridgeCallback.evaluateJavascript("taskInstallComplete('$taskId')")
                }
            })
            // The fourth argument is the app name with a fixed suffix, e.g. "Foo" becomes "Foo下载".
            // The safe call skips the download when getInstance returns null.
            downloadAppManager?.downloadApp(taskId, packageName, appName, appName + "下载", downloadUrl)
        }
    }

    override fun exitGame(jsonObject: JSONObject) {
        // Only finishes the Activity. Unlike exitGameForOnlineOverHour, it does not reset
        // AdShieldConfig.
        activity?.finish()
    }

    override fun exitGameForOnlineOverHour(jsonObject: JSONObject) {
        activity?.let {
            // The reset happens before finish() and only when an Activity exists. With no
            // Activity, neither step runs.
            AdShieldConfig.reset()
            it.finish()
        }
    }

    override fun exitPage(jsonObject: JSONObject) {
        bridgeInterfaceProxy.exitPage(jsonObject)
    }

    /**
     * @deprecated this method is deprecated
     */
    @Deprecated("this method is deprecated", ReplaceWith("finishGameLaunch(jsonObject)"))
    fun finishCocosLaunch(jsonObject: JSONObject) {
        LogUtil.log(TAG, "finishCocosLaunch")
        // Forwards to finishGameLaunch, so both names have the same effect.
        finishGameLaunch(jsonObject)
    }

    override fun finishGameLaunch(jsonObject: JSONObject) {
        bridgeInterfaceProxy.finishGameLaunch(jsonObject)
    }

    override fun getAdheadString(): String {
        // Built from the application context and returned as text; it needs no Activity.
        return UrlBuilder.buildPhead(GameBusinessSdk.application).toString()
    }

    /**
     * cocos引擎使用
     * 获取appName
     */
    override fun getAppName(): String {
        return GameBusinessSdk.appName
    }

    override fun getBottomBannerHeight(jsonObject: JSONObject): Int {
        activity?.let {
            // 45 dp converted to pixels with the Activity's display metrics, so on a density-3
            // screen this is about 135 px. With no Activity the method returns 0.
            return SADisplayUtil.dip2px(it, 45f)
        }
        return 0
    }

    override fun getClipboardText(jsonObject: JSONObject): String {
        return bridgeInterfaceProxy.getClipboardText(jsonObject)
    }

    fun getCommonFilter(jsonObject: JSONObject, handler: CocosCompletionHandler) {
        // Unlike the JsonCallback overload, this one unwraps the response: body text, then a JSON
        // object, then its "data" object, then the "filter" boolean.
        bridgeInterfaceProxy.getCommonFilter(jsonObject) { json ->
            val body = json.optString("body")
            // A missing or blank body completes the handler with no value.
            if (body.isNullOrBlank()) {
                handler.complete()
                return@getCommonFilter
            }
            // The body must be a JSON object. Text that does not parse as one makes the JSONObject
            // constructor throw JSONException inside the callback.
            val data = JSONObject(body)
            val realData = data.optJSONObject("data")
            if (realData == null) {
                handler.complete()
                return@getCommonFilter
            }
            // A missing "filter" reads as false. For example, {"data":{"filter":true}} gives
            // "true", {"data":{}} gives "false", and a body without "data" gives an empty
            // completion.
            val filter = realData.optBoolean("filter", false)
            handler.complete(filter.toString())
        }
    }

    override fun getDeviceId(jsonObject: JSONObject): String {
        return bridgeInterfaceProxy.getDeviceId(jsonObject)
    }

    override fun getHost(jsonObject: JSONObject): String {
        return bridgeInterfaceProxy.getHost(jsonObject)
    }

    override fun getLiuHaiHeight(jsonObject: JSONObject): Int {
        // Alias for getNotchHeight, so both return the proxy's value.
        return getNotchHeight(jsonObject)
    }

    override fun getNetworkState(jsonObject: JSONObject): String {
        return bridgeInterfaceProxy.getNetworkState(jsonObject)
    }

    override fun getNotchHeight(jsonObject: JSONObject): Int {
        return bridgeInterfaceProxy.getNotchHeight(jsonObject)
    }

    override fun getPheadString(jsonObject: JSONObject): String {
        return bridgeInterfaceProxy.getPheadString(jsonObject)
    }

    override fun getSpData(jsonObject: JSONObject): String {
        return bridgeInterfaceProxy.getSpData(jsonObject)
    }

    override fun getStatusBarHeight(jsonObject: JSONObject): Int {
        return bridgeInterfaceProxy.getStatusBarHeight(jsonObject)
    }

    fun getSystemConfig(jsonObject: JSONObject, handler: CocosCompletionHandler) {
        bridgeInterfaceProxy.getSystemConfig(jsonObject) {
            handler.complete(it.toString())
        }
    }

    override fun hideAdView(jsonObject: JSONObject) {
        bridgeInterfaceProxy.hideAdView(jsonObject)
    }

    override fun isAdShield(jsonObject: JSONObject): Boolean {
        return bridgeInterfaceProxy.isAdShield(jsonObject)
    }

    fun isAliPayBind(jsonObject: JSONObject, handler: CocosCompletionHandler) {
        bridgeInterfaceProxy.isAliPayBind(jsonObject) {
            handler.complete(it.toString())
        }
    }

    override fun isAliPayInstall(jsonObject: JSONObject): Boolean {
        return bridgeInterfaceProxy.isAliPayInstall(jsonObject)
    }

    override fun isAppDownloading(jsonObject: JSONObject?): Boolean {
        jsonObject?.let {
            // A missing taskId reads as 0. A null argument, or a null manager from getInstance,
            // makes the result false.
            val taskId = jsonObject.optInt("taskId")
            return DownloadAppManager.getInstance(GameBusinessSdk.application)?.isTaskRunning(taskId) ?: false
        }
        return false
    }

    override fun isAppInstall(jsonObject: JSONObject?): Boolean {
        // A null argument or a missing key passes "" as the package name to InstallHelper.
        val packageName = jsonObject?.optString("packageName") ?: ""
        return InstallHelper.isAppInstalled(GameBusinessSdk.application, packageName)
    }

    /**
     * Always reports the calendar permission as not granted, whatever the argument.
     */
    override fun isCalendarPermissionGranted(jsonObject: JSONObject) = false

    override fun isDebug(jsonObject: JSONObject): Boolean {
        return bridgeInterfaceProxy.isDebug(jsonObject)
    }

    override fun isNetworkConnected(jsonObject: JSONObject): Boolean {
        val cm = GameBusinessSdk.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The result is whether the active network is available, not whether it is connected. When
        // there is no active network, the result is false.
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork?.isAvailable ?: false
    }

    override fun isNotificationEnabled(jsonObject: JSONObject): Boolean {
        activity?.let {
            // Uses the current Activity's application context. With no Activity the result is
            // false even if notifications are enabled.
            return NotificationHelper.isNotificationEnabled(it.applicationContext)
        }
        return false
    }

    override fun isPrivacyAgree(jsonObject: JSONObject): Boolean {
        // Read from AdShieldConfig; the JSON argument is not used here or in isStartClosed.
        return AdShieldConfig.isPrivacyAgreed()
    }

    override fun isStartClosed(jsonObject: JSONObject): Boolean {
        return AdShieldConfig.isStartClosed()
    }

    override fun isTest(jsonObject: JSONObject): Boolean {
        return bridgeInterfaceProxy.isTest(jsonObject)
    }

    /**
     * @deprecated this method is deprecated
     */
    @Deprecated("this method is deprecated", ReplaceWith("isTest(jsonObject)"))
    override fun isTestServer(jsonObject: JSONObject): Boolean {
        // Alias for isTest, so both names return the proxy's answer.
        return isTest(jsonObject)
    }

    fun isWechatBind(jsonObject: JSONObject, handler: CocosCompletionHandler) {
        bridgeInterfaceProxy.isWechatBind(jsonObject) {
            handler.complete(it.toString())
        }
    }

    override fun isWechatInstall(jsonObject: JSONObject): Boolean {
        return bridgeInterfaceProxy.isWechatInstall(jsonObject)
    }

    /**
     * Always returns -1, whatever the argument.
     */
    override fun justActivityType(jsonObject: JSONObject?) = -1

    override fun launchFeedbackPage(jsonObject: JSONObject) {
        bridgeInterfaceProxy.launchFeedbackPage(jsonObject)
    }

    override fun launchH5Page(jsonObject: JSONObject) {
        bridgeInterfaceProxy.launchH5Page(jsonObject)
    }

    override fun launchPrivacyPolicy(jsonObject: JSONObject) {
        bridgeInterfaceProxy.launchPrivacyPolicy(jsonObject)
    }

    override fun launchSceneSdkPage(jsonObject: JSONObject) {
        activity?.let {
            // The whole argument object is passed on as a JSON string. The call is skipped when
            // there is no Activity.
            SceneAdSdk.launch(it, jsonObject.toString())
        }
    }

    override fun launchSdkSettingPage(jsonObject: JSONObject) {
        bridgeInterfaceProxy.launchSdkSettingPage(jsonObject)
    }

    override fun launchUserProtocol(jsonObject: JSONObject) {
        bridgeInterfaceProxy.launchUserProtocol(jsonObject)
    }

    fun loadAd(jsonObject: JSONObject, handler: CocosCompletionHandler) {
        bridgeInterfaceProxy.loadAd(jsonObject) {
            handler.complete(it.toString())
        }
    }

    fun loadAdView(jsonObject: JSONObject, handler: CocosCompletionHandler) {
        bridgeInterfaceProxy.loadAdView(jsonObject) {
            handler.complete(it.toString())
        }
    }

    override fun logout(jsonObject: JSONObject) {
        bridgeInterfaceProxy.logout(jsonObject)
    }

    override fun modifyDataFile(jsonObject: JSONObject) {
        // empty
    }

    override fun notifyConfig(jsonObject: JSONObject) {

    }

    override fun onGameBegin(jsonObject: JSONObject) {
        bridgeInterfaceProxy.onGameBegin(jsonObject)
    }

    fun postHttp(jsonObject: JSONObject, handler: CocosCompletionHandler) {
        bridgeInterfaceProxy.postHttp(jsonObject) {
            handler.complete(it.toString())
        }
    }

    override fun preloadAd(jsonObject: JSONObject) {
        bridgeInterfaceProxy.preloadAd(jsonObject)
    }

    override fun recordLog(jsonObject: JSONObject) {

    }

    override fun reload(jsonObject: JSONObject) {
        bridgeInterfaceProxy.reload(jsonObject)
    }

    override fun retryToken(jsonObject: JSONObject) {

    }

    override fun saveSpData(jsonObject: JSONObject) {
        bridgeInterfaceProxy.saveSpData(jsonObject)
    }

    override fun setKeyIsEnergyFull(jsonObject: JSONObject) {

    }

    override fun setVibrator(jsonObject: JSONObject) {
        activity?.let {
            val vibrator = it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // The waveform {0, time} means no initial delay, then vibration for time ms, and -1
            // means no repeat. A missing "time" gives 0 ms. On API 26 exactly, the legacy branch
            // below is taken because the test is strictly greater.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createWaveform(
                        longArrayOf(0, jsonObject.optInt("time").toLong()),
                        -1
                    )
                )
            } else {
                vibrator.vibrate(longArrayOf(0, jsonObject.optInt("time").toLong()), -1)
            }
        }
    }

    override fun showAd(jsonObject: JSONObject) {
        bridgeInterfaceProxy.showAd(jsonObject)
    }

    override fun showAdView(jsonObject: JSONObject) {
        bridgeInterfaceProxy.showAdView(jsonObject)
    }

    override fun showCustomerService(jsonObject: JSONObject) {
        // Like the other page jumps below, this one is silently skipped when there is no current
        // Activity.
        activity?.let {
            PageJumpUtil.jumpCustomerService(it)
        }
    }

    override fun showDaoliangPage(jsonObject: JSONObject) {
        bridgeInterfaceProxy.showDaoliangPage(jsonObject)
    }

    override fun showNoNetworkDialog(jsonObject: JSONObject) {
        bridgeInterfaceProxy.showNoNetworkDialog(jsonObject)
    }

    override fun showPrivacyPolicy(jsonObject: JSONObject) {
        activity?.let {
            PageJumpUtil.jumpPolicyPage(it)
        }
    }

    override fun showSharePage(jsonObject: JSONObject) {
        activity?.let {
            PageJumpUtil.jumpSharePage(it)
        }
    }

    override fun showUserProtocol(jsonObject: JSONObject) {
        activity?.let {
            PageJumpUtil.jumpAgreementPage(it)
        }
    }

    override fun showWithdrawRule(jsonObject: JSONObject) {
        activity?.let {
            PageJumpUtil.jumpWithdrawRulePage(it)
        }
    }

    override fun showBannerAdView(jsonObject: JSONObject) {

    }

    override fun signRequestBody(jsonObject: JSONObject): String {
        // Signs only the "data" string; a missing key signs "".
        return SceneAdSdk.signRequestBody(jsonObject.optString("data"))
    }

    override fun startNotificationSetting(jsonObject: JSONObject) {
        activity?.let {
            NotificationHelper.openNotificationSetting(it)
        }
    }

    override fun takeOverBackpressed(jsonObject: JSONObject) {
        bridgeInterfaceProxy.takeOverBackpressed(jsonObject)
    }

    override fun toast(jsonObject: JSONObject) {
        bridgeInterfaceProxy.toast(jsonObject)
    }

    override fun toNewIdiomAnswer(jsonObject: JSONObject) {

    }

    override fun track(jsonObject: JSONObject) {
        bridgeInterfaceProxy.track(jsonObject)
    }

    override fun triggerBehavior(jsonObject: JSONObject) {
        bridgeInterfaceProxy.triggerBehavior(jsonObject)
    }

    override fun updateHealthValue(jsonObject: JSONObject?) {
        // Uses the default implementation from CocosIBridgeInterface rather than the one from
        // IBridgeInterface.
        super<CocosIBridgeInterface>.updateHealthValue(jsonObject)
    }

    override fun updateSignInStatus(jsonObject: JSONObject) {}

    override fun vibrate(jsonObject: JSONObject) {
        // Defaults are 500 ms and the platform's default strength, so {"duration":200} gives a 200
        // ms buzz at default strength.
        val duration = jsonObject.optLong("duration", 500L)
        val amplitude = jsonObject.optInt("amplitude", VibrationEffect.DEFAULT_AMPLITUDE)
        // Uses the application context, so unlike setVibrator this works without an Activity.
        // Devices without a vibrator are skipped.
        val vibrator = GameBusinessSdk.application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // createOneShot rejects a duration of 0 or less, and any amplitude outside 1..255
                // other than DEFAULT_AMPLITUDE, by throwing IllegalArgumentException.
                vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(duration)
            }
        }
    }

    override fun bindAliPay(jsonObject: JSONObject, callback: JsonCallback) {
        // JsonCallback overloads pass the caller's callback to the proxy unchanged, with no string
        // conversion. The same holds for the overloads that follow.
        bridgeInterfaceProxy.bindAliPay(jsonObject, callback)
    }

    override fun bindWechat(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.bindWechat(jsonObject, callback)
    }

    override fun checkAntiAddictionPage(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.checkAntiAddictionPage(jsonObject, callback)
    }

    override fun downloadApp(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.downloadApp(jsonObject, callback)
    }

    override fun downloadFile(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.downloadFile(jsonObject, callback)
    }

    override fun getCommonFilter(jsonObject: JSONObject, callback: JsonCallback) {
        // Unlike the handler overload, this one gets the full response JSON, without extracting
        // the filter flag.
        bridgeInterfaceProxy.getCommonFilter(jsonObject, callback)
    }

    override fun getSystemConfig(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.getSystemConfig(jsonObject, callback)
    }

    override fun isAliPayBind(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.isAliPayBind(jsonObject, callback)
    }

    override fun isWechatBind(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.isWechatBind(jsonObject, callback)
    }

    override fun loadAd(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.loadAd(jsonObject, callback)
    }

    override fun loadAdView(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.loadAdView(jsonObject, callback)
    }

    override fun postHttp(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.postHttp(jsonObject, callback)
    }

    override fun requestCalendarPermission(jsonObject: JSONObject, cocosCompletionHandler: CocosCompletionHandler) {
    }
    override fun downloadNewVersionApk(jsonObject: JSONObject) {

    }
    override fun addCalendarRemind(jsonObject: JSONObject) {

    }
    override fun deleteCalendarRemind(jsonObject: JSONObject) {

    }
    override fun loadBannerAdView(jsonObject: JSONObject) {

    }
    override fun hideBannerAdView(jsonObject: JSONObject) {

    }
    override fun loadBannerAd(params: JSONObject) {
    }
}
