/*
 * Connects a WebView or Cocos game script to native Android features, taking a JSONObject of
 * parameters for each call. A few calls are handled here: vibration, page jumps through
 * PageJumpUtil, the network check, app install and download tasks, and the user info fetch. Most
 * calls are logged and then forwarded to one BridgeInterfaceProxy, which is built from the same
 * IBridgeCallback that supplies the current Activity, Context and script evaluation. Asynchronous
 * work comes in pairs: an override that takes a JsonCallback does the work, and an overload that
 * takes a JsResultHandler adapts each JSON result into complete or setProgressData. Download task
 * events travel back to the page as evaluateJavascript calls.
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
import android.webkit.JavascriptInterface

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.sensorsdata.analytics.android.sdk.util.SADisplayUtil
import com.obraren.game.business.api.GameBusinessSdk
import com.obraren.game.business.download.DownloadAppManager
import com.obraren.game.business.util.PageJumpUtil
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.base.common.account.UserInfoBean

import kotlin.ReplaceWith

import org.json.JSONObject

import unnamed.AdShieldConfig
import unnamed.DeviceIdUtil
import unnamed.DownloadCallback
import unnamed.InstallHelper
import unnamed.JsResultHandler
import unnamed.JsonCallback
import unnamed.LogUtil
import unnamed.NotificationHelper
import unnamed.ResultCallback2
import unnamed.UrlBuilder
import unnamed.UserCoinManager

/**
 * 与js交互的接口实现类
 *
 */
class WebBridgeInterfaceImp(private val iBridgeCallback: IBridgeCallback) : IBridgeInterface,
    CocosIBridgeInterface {
    /**
     * Log tag passed to every LogUtil.log call in this class.
     */
    private val TAG = "BridgeInterface"
    /**
     * Shares the same IBridgeCallback as this class, so delegated calls and local calls resolve
     * the same Activity and script context.
     */
    private val bridgeInterfaceProxy: BridgeInterfaceProxy

    init {
        // Built once at construction; every delegated method reuses this single proxy.
        bridgeInterfaceProxy = BridgeInterfaceProxy(iBridgeCallback)
    }

    @get:JavascriptInterface
    val activity: Activity?
        get() = iBridgeCallback.getActivityInstance()

    @JavascriptInterface
    override fun vibrate(jsonObject: JSONObject) {
        // With no "duration" the default is 500 ms. With no "amplitude", DEFAULT_AMPLITUDE lets
        // the device pick the strength.
        val duration = jsonObject.optLong("duration",500)
        val amplitude = jsonObject.optInt("amplitude",VibrationEffect.DEFAULT_AMPLITUDE)
        // Uses the application context, so this path works even when the callback has no Activity,
        // unlike setVibrator.
        val vibrator = GameBusinessSdk.application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // On hardware without a vibrator the call does nothing and reports nothing back.
        if (vibrator.hasVibrator()) {
            // VibrationEffect exists from API 26 on, and createOneShot rejects a non-positive
            // duration or an amplitude outside 1..255 other than DEFAULT_AMPLITUDE. Older releases
            // use the long overload, which has no amplitude.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude))
            } else {
                vibrator.vibrate(duration)
            }
        }
    }

    @JavascriptInterface
    override fun notifyConfig(jsonObject: JSONObject) {
        // nothing to do
    }

    @JavascriptInterface
    override fun setKeyIsEnergyFull(jsonObject: JSONObject) {
        // nothing to do
    }

    @JavascriptInterface
    override fun updateSignInStatus(jsonObject: JSONObject) {
        // nothing to do
    }

    @JavascriptInterface
    override fun justActivityType(jsonObject: JSONObject?): Int {
        return -1
    }

    @JavascriptInterface
    override fun getAdheadString(): String {
        // Builds the header from the application context and hands it to script as a string.
        return UrlBuilder.buildPhead(GameBusinessSdk.application).toString()
    }

    @JavascriptInterface
    override fun createRequestHeaderStr(): String {
        return SceneAdSdk.createRequestHeaderStr(GameBusinessSdk.application)
    }

    @JavascriptInterface
    override fun signRequestBody(jsonObject: JSONObject): String {
        // optString yields an empty string when "data" is absent, so an empty body is signed
        // rather than the call failing.
        return SceneAdSdk.signRequestBody(jsonObject.optString("data"))
    }

    @JavascriptInterface
    override fun showCustomerService(jsonObject: JSONObject) {
        // A null Activity turns each of these page jumps into a silent no-op.
        val activity = this.activity
        if (activity != null) {
            PageJumpUtil.jumpCustomerService(activity)
        }
    }

    @JavascriptInterface
    override fun showUserProtocol(jsonObject: JSONObject) {
        val activity = this.activity
        if (activity != null) {
            PageJumpUtil.jumpAgreementPage(activity)
        }
    }

    @JavascriptInterface
    override fun showPrivacyPolicy(jsonObject: JSONObject) {
        val activity = this.activity
        if (activity != null) {
            PageJumpUtil.jumpPolicyPage(activity)
        }
    }

    @JavascriptInterface
    override fun showSharePage(jsonObject: JSONObject) {
        val activity = this.activity
        if (activity != null) {
            PageJumpUtil.jumpSharePage(activity)
        }
    }

    @JavascriptInterface
    override fun showWithdrawRule(jsonObject: JSONObject) {
        val activity = this.activity
        if (activity != null) {
            PageJumpUtil.jumpWithdrawRulePage(activity)
        }
    }

    @JavascriptInterface
    override fun exitGameForOnlineOverHour(jsonObject: JSONObject) {
        val activity = this.activity
        if (activity != null) {
            // Resets AdShieldConfig before finishing the Activity, so the shield state starts
            // fresh on the next launch. The plain exitGame only finishes.
            AdShieldConfig.reset()
            activity.finish()
        }
    }

    @JavascriptInterface
    @Deprecated("this method is deprecated")
    fun getEightUserType(jsonObject: JSONObject): Int {
        LogUtil.log(TAG, "getEightUserType")
        // Falls back to the application context when the callback has no Context.
        return DeviceIdUtil.getUserType(iBridgeCallback.getContextInstance() ?: GameBusinessSdk.application)
    }

    @JavascriptInterface
    override fun launchSceneSdkPage(jsonObject: JSONObject) {
        val activity = this.activity
        if (activity != null) {
            // Passes the whole parameter object, serialized back to a JSON string, as the launch
            // argument.
            SceneAdSdk.launch(activity, jsonObject.toString())
        }
    }

    @JavascriptInterface
    override fun setVibrator(jsonObject: JSONObject) {
        val activity = this.activity
        if (activity != null) {
            val vibrator: Vibrator? =
                activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                // The waveform [0, time] means no delay, then vibrate for time ms; repeat index -1
                // plays it once. For example, time 300 gives one 300 ms pulse. A missing "time"
                // reads as 0.
                vibrator!!.vibrate(
                    VibrationEffect.createWaveform(
                        longArrayOf(0, jsonObject.optInt("time").toLong()),
                        -1
                    )
                )
            } else {
                vibrator!!.vibrate(longArrayOf(0, jsonObject.optInt("time").toLong()), -1)
            }
        }
    }

    @JavascriptInterface
    override fun launchSdkSettingPage(jsonObject: JSONObject) {
        LogUtil.log(TAG, "launchSdkSettingPage")
        bridgeInterfaceProxy.launchSdkSettingPage(jsonObject)
    }

    @JavascriptInterface
    override fun getBottomBannerHeight(jsonObject: JSONObject): Int {
        val activity = this.activity
        if (activity != null) {
            // Converts a fixed 45 dp into pixels for the current display. At a density of 3.0 that
            // is 135 px.
            return SADisplayUtil.dip2px(
                activity, 45f
            )
        }
        // Reports 0 when no Activity is attached.
        return 0
    }

    @JavascriptInterface
    override fun getLiuHaiHeight(jsonObject: JSONObject): Int {
        // Alias, so both names reach the proxy's notch height.
        return getNotchHeight(jsonObject)
    }

    @JavascriptInterface
    override fun takeOverBackpressed(jsonObject: JSONObject) {
        LogUtil.log(TAG, "takeOverBackpressed")
        bridgeInterfaceProxy.takeOverBackpressed(jsonObject)
    }

    // 弹出无网络提示弹窗
    @JavascriptInterface
    override fun showNoNetworkDialog(jsonObject: JSONObject) {
        LogUtil.log(TAG, "showNoNetworkDialog")
        bridgeInterfaceProxy.showNoNetworkDialog(jsonObject)
    }

    @JavascriptInterface
    override fun logout(jsonObject: JSONObject) {
        LogUtil.log(TAG, "logout")
        bridgeInterfaceProxy.logout(jsonObject)
    }

    @JavascriptInterface
    override fun isPrivacyAgree(jsonObject: JSONObject): Boolean {
        // Reads the privacy flag straight from AdShieldConfig rather than through the proxy.
        return AdShieldConfig.isPrivacyAgreed()
    }

    @JavascriptInterface
    override fun cancelAccount(jsonObject: JSONObject) {
        // Opens the SDK's logout page only when an Activity exists; otherwise nothing happens.
        activity?.let { SceneAdSdk.openLogoutPage(it) }
    }

    @JavascriptInterface
    fun enableUploadAdSdkStatistic(jsonObject: JSONObject) {
        // nothing to do
    }

    // 广告预加载、广告展示
    @JavascriptInterface
    override fun showAdView(jsonObject: JSONObject) {
        LogUtil.log(TAG, "showAdView")
        bridgeInterfaceProxy.showAdView(jsonObject)
    }

    @JavascriptInterface
    override fun hideAdView(jsonObject: JSONObject) {
        LogUtil.log(TAG, "hideAdView")
        bridgeInterfaceProxy.hideAdView(jsonObject)
    }

    @JavascriptInterface
    override fun preloadAd(jsonObject: JSONObject) {
        LogUtil.log(TAG, "preloadAd")
        bridgeInterfaceProxy.preloadAd(jsonObject)
    }

    @JavascriptInterface
    override fun showAd(jsonObject: JSONObject) {
        LogUtil.log(TAG, "showAd")
        bridgeInterfaceProxy.showAd(jsonObject)
    }

    @JavascriptInterface
    override fun launchFeedbackPage(jsonObject: JSONObject) {
        LogUtil.log(TAG, "launchFeedbackPage")
        bridgeInterfaceProxy.launchFeedbackPage(jsonObject)
    }

    @JavascriptInterface
    override fun isAdShield(jsonObject: JSONObject): Boolean {
        LogUtil.log(TAG, "isAdShield")
        return bridgeInterfaceProxy.isAdShield(jsonObject)
    }

    @JavascriptInterface
    override fun getStatusBarHeight(jsonObject: JSONObject): Int {
        LogUtil.log(TAG, "getStatusBarHeight")
        return bridgeInterfaceProxy.getStatusBarHeight(jsonObject)
    }

    @JavascriptInterface
    override fun onGameBegin(jsonObject: JSONObject) {
        LogUtil.log(TAG, "onGameBegin")
        bridgeInterfaceProxy.onGameBegin(jsonObject)
    }

    @JavascriptInterface
    override fun launchH5Page(jsonObject: JSONObject) {
        LogUtil.log(TAG, "launchH5Page")
        bridgeInterfaceProxy.launchH5Page(jsonObject)
    }

    @JavascriptInterface
    override fun getSpData(jsonObject: JSONObject): String {
        LogUtil.log(TAG, "getSpData")
        return bridgeInterfaceProxy.getSpData(jsonObject)
    }

    @JavascriptInterface
    override fun saveSpData(jsonObject: JSONObject) {
        LogUtil.log(TAG, "saveSpData")
        bridgeInterfaceProxy.saveSpData(jsonObject)
    }

    @JavascriptInterface
    override fun getHost(jsonObject: JSONObject): String {
        LogUtil.log(TAG, "getHost")
        return bridgeInterfaceProxy.getHost(jsonObject)
    }

    @JavascriptInterface
    override fun copyToClipboard(jsonObject: JSONObject) {
        LogUtil.log(TAG, "copyToClipboard")
        bridgeInterfaceProxy.copyToClipboard(jsonObject)
    }

    @JavascriptInterface
    override fun exitGame(jsonObject: JSONObject) {
        val activity = this.activity
        if (activity != null) {
            // Only finishes the Activity, leaving AdShieldConfig untouched, unlike
            // exitGameForOnlineOverHour.
            activity.finish()
        }
    }

    override fun launchPrivacyPolicy(jsonObject: JSONObject) {
        bridgeInterfaceProxy.launchPrivacyPolicy(jsonObject)
    }

    override fun launchUserProtocol(jsonObject: JSONObject) {
        bridgeInterfaceProxy.launchUserProtocol(jsonObject)
    }

    @JavascriptInterface
    override fun reload(jsonObject: JSONObject) {
        LogUtil.log(TAG, "reload")
        bridgeInterfaceProxy.reload(jsonObject)
    }

    @JavascriptInterface
    override fun toast(jsonObject: JSONObject) {
        LogUtil.log(TAG, "toast")
        bridgeInterfaceProxy.toast(jsonObject)
    }

    @JavascriptInterface
    override fun isNetworkConnected(jsonObject: JSONObject): Boolean {
        val cm = GameBusinessSdk.application
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, and the elvis operator then
        // reports false.
        val networkInfo = cm.activeNetworkInfo
        return networkInfo?.isAvailable ?: false
    }

    /**
     * 网络状态
     */
    @JavascriptInterface
    override fun getNetworkState(jsonObject: JSONObject): String {
        LogUtil.log(TAG, "getNetworkState")
        return bridgeInterfaceProxy.getNetworkState(jsonObject)
    }

    @JavascriptInterface
    override fun getNotchHeight(jsonObject: JSONObject): Int {
        LogUtil.log(TAG, "getNotchHeight")
        return bridgeInterfaceProxy.getNotchHeight(jsonObject)
    }

    @JavascriptInterface
    override fun isDebug(jsonObject: JSONObject): Boolean {
        LogUtil.log(TAG, "isDebug")
        return bridgeInterfaceProxy.isDebug(jsonObject)
    }

    @JavascriptInterface
    override fun getClipboardText(jsonObject: JSONObject): String {
        LogUtil.log(TAG, "getClipboardText")
        return bridgeInterfaceProxy.getClipboardText(jsonObject)
    }

    @JavascriptInterface
    override fun getDeviceId(jsonObject: JSONObject): String {
        LogUtil.log(TAG, "getDeviceId")
        return bridgeInterfaceProxy.getDeviceId(jsonObject)
    }

    @JavascriptInterface
    override fun showDaoliangPage(jsonObject: JSONObject) {
        LogUtil.log(TAG, "showDaoliangPage")
        bridgeInterfaceProxy.showDaoliangPage(jsonObject)
    }

    @JavascriptInterface
    override fun isWechatInstall(jsonObject: JSONObject): Boolean {
        LogUtil.log(TAG, "isWechatInstall")
        return bridgeInterfaceProxy.isWechatInstall(jsonObject)
    }

    @JavascriptInterface
    override fun isTest(jsonObject: JSONObject): Boolean {
        LogUtil.log(TAG, "isTest")
        return bridgeInterfaceProxy.isTest(jsonObject)
    }

    @JavascriptInterface
    override fun exitPage(jsonObject: JSONObject) {
        LogUtil.log(TAG, "exitPage")
        bridgeInterfaceProxy.exitPage(jsonObject)
    }

    @JavascriptInterface
    override fun finishGameLaunch(jsonObject: JSONObject) {
        LogUtil.log(TAG, "finishGameLaunch")
        bridgeInterfaceProxy.finishGameLaunch(jsonObject)
    }

    @JavascriptInterface
    override fun track(jsonObject: JSONObject) {
        LogUtil.log(TAG, "track")
        bridgeInterfaceProxy.track(jsonObject)
    }

    @JavascriptInterface
    fun isWechatBind(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        LogUtil.log(TAG, "isWechatBind")
        // Because the second argument is a JsonCallback, this resolves to the override that
        // forwards to the proxy. Each JSON result is turned into a string and handed to the
        // handler's complete.
        isWechatBind(jsonObject, object : JsonCallback {
            override fun callback(jsonObject: JSONObject) {
                jsResultHandler.complete(jsonObject.toString())
            }
        })
    }

    @JavascriptInterface
    override fun getPheadString(jsonObject: JSONObject): String {
        LogUtil.log(TAG, "getPheadString")
        return bridgeInterfaceProxy.getPheadString(jsonObject)
    }

    @JavascriptInterface
    override fun triggerBehavior(jsonObject: JSONObject) {
        LogUtil.log(TAG, "triggerBehavior")
        bridgeInterfaceProxy.triggerBehavior(jsonObject)
    }

    @JavascriptInterface
    fun bindWechat(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        LogUtil.log(TAG, "bindWechat")
        // Resolves to the JsonCallback overload of bindWechat, which logs again and delegates to
        // the proxy.
        bindWechat(jsonObject, object : JsonCallback {
            override fun callback(jsonObject: JSONObject) {
                jsResultHandler.complete(jsonObject.toString())
            }
        })
    }

    @JavascriptInterface
    override fun isAppInstall(jsonObject: JSONObject?): Boolean {
        // A null object or a missing key both give an empty package name, which is still passed to
        // InstallHelper.
        val packageName: String = jsonObject?.optString("packageName") ?: ""
        return InstallHelper.isAppInstalled(GameBusinessSdk.application, packageName)
    }

    @JavascriptInterface
    override fun isAppDownloading(jsonObject: JSONObject?): Boolean {
        if (jsonObject != null) {
            // A missing "taskId" reads as 0 through optInt.
            val task: Int = jsonObject.optInt("taskId")
            val downloadAppManager = DownloadAppManager.getInstance(GameBusinessSdk.application)
            // getInstance may return null; the method then reports false, as it does for a null
            // JSON object.
            if (downloadAppManager != null) {
                return downloadAppManager.isTaskRunning(task)
            }
        }
        return false
    }

    @JavascriptInterface
    override fun executeDownloadTask(jsonObject: JSONObject) {
        // The Activity is needed only for the permission checks; without one the task is dropped.
        val activity = this.activity ?: return
        val taskId = jsonObject.optInt("taskId")
        val packageName = jsonObject.optString("packageName")
        val appName = jsonObject.optString("appName")
        val downloadUrl = jsonObject.optString("downloadUrl")
        // Both storage permissions must already be granted. If either is missing the method
        // returns without asking for it and without telling the script.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The callback is supplied here. isAppDownloading calls getInstance without one and only
        // queries task state.
        val downloadAppManager = DownloadAppManager.getInstance(
            GameBusinessSdk.application,
            object : DownloadCallback {
                override fun downloadComplete(taskId: Int?) {
                    // taskId is placed inside single quotes, so the script receives a string; a
                    // null id arrives as 'null'.
                    iBridgeCallback.evaluateJavascript("taskDownloadComplete('$taskId')")
                }

                override fun installComplete(taskId: Int?) {
                    iBridgeCallback.evaluateJavascript("taskInstallComplete('$taskId')")
                }
            })
        // The notification title is the app name followed by 下载. For example, appName "Demo" gives
        // "Demo下载".
        downloadAppManager?.downloadApp(
            taskId,
            packageName,
            appName,
            "${appName}下载",
            downloadUrl
        )
    }

    @JavascriptInterface
    override fun configPush(jsonObject: JSONObject) {
        LogUtil.log(TAG, "configPush")
        bridgeInterfaceProxy.configPush(jsonObject)
    }

    @JavascriptInterface
    override fun isTestServer(jsonObject: JSONObject): Boolean {
        // Reads the test flag from SceneAdSdk directly; isTest goes through the proxy instead.
        return SceneAdSdk.isTest()
    }

    @JavascriptInterface
    override fun isAliPayInstall(jsonObject: JSONObject): Boolean {
        LogUtil.log(TAG, "isAliPayInstall")
        return bridgeInterfaceProxy.isAliPayInstall(jsonObject)
    }

    @JavascriptInterface
    override fun getAppName(): String {
        return GameBusinessSdk.appName
    }

    /**
     * Not annotated for script access, so only Kotlin callers reach this proxy call.
     */
    override fun bindAliPay(jsonObject: JSONObject, jsonCallback: JsonCallback) {
        LogUtil.log(TAG, "bindAliPay")
        bridgeInterfaceProxy.bindAliPay(jsonObject, jsonCallback)
    }

    @JavascriptInterface
    override fun startNotificationSetting(jsonObject: JSONObject) {
        // Needs an Activity to open the system notification settings; without one the call is
        // ignored.
        val activity = this.activity ?: return
        NotificationHelper.openNotificationSetting(activity)
    }

    @JavascriptInterface
    override fun isNotificationEnabled(jsonObject: JSONObject): Boolean {
        val activity = this.activity ?: return false
        // Checks with the application context, but still returns false when no Activity is
        // attached.
        return NotificationHelper.isNotificationEnabled(activity.applicationContext)
    }

    @JavascriptInterface
    override fun isStartClosed(jsonObject: JSONObject): Boolean {
        return AdShieldConfig.isStartClosed()
    }

    @JavascriptInterface
    fun updateUserProperties(jsonObject: JSONObject) {
    }

    override fun updateHealthValue(jsonObject: JSONObject?) {
        // Qualified super picks the default body declared in CocosIBridgeInterface.
        super<CocosIBridgeInterface>.updateHealthValue(jsonObject)
    }

    @JavascriptInterface
    @Deprecated(
        message = "this method is deprecated",
        replaceWith = ReplaceWith("exitPage(jsonObject)")
    )
    fun close(jsonObject: JSONObject) {
        LogUtil.log(TAG, "close")
        // Forwards to exitPage, which logs its own entry and delegates to the proxy.
        exitPage(jsonObject)
    }

    @JavascriptInterface
    @Deprecated(message = "this method is deprecated")
    fun enableOnResumeOnPause(jsonObject: JSONObject) {
        LogUtil.log(TAG, "enableOnResumeOnPause")
    }

    @JavascriptInterface
    override fun enableOnBackpressed(jsonObject: JSONObject) {
        // Alias of takeOverBackpressed, so both names reach the same proxy method.
        takeOverBackpressed(jsonObject)
    }

    @JavascriptInterface
    fun ReqUserInfo(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        // Adapts the script's handler to CocosCompletionHandler by forwarding each of its three
        // methods one to one.
        ReqUserInfo(jsonObject, object : CocosCompletionHandler {
            override fun complete(retValue: String?) = jsResultHandler.complete(retValue)
            override fun setProgressData(value: String?) = jsResultHandler.setProgressData(value)
            override fun complete() = jsResultHandler.complete()
        })
    }

    override fun ReqUserInfo(
        jsonObject: JSONObject?,
        cocosCompletionHandler: CocosCompletionHandler
    ) {
        // The shared UserCoinManager instance fetches the coin and user info asynchronously.
        UserCoinManager.getInstance(GameBusinessSdk.application)
            .fetchUserCoinInfo(object : ResultCallback2<UserInfoBean> {
                override fun onSuccess(userInfoBean: UserInfoBean?) {
                    // The bean is serialized with fastjson and delivered as the single completion
                    // value.
                    cocosCompletionHandler.complete(JSON.toJSONString(userInfoBean))
                }

                override fun onFail(errorInfo: String) {
                    // On failure the handler is completed with no value, and errorInfo is not
                    // passed on, so script sees only that the call ended.
                    cocosCompletionHandler.complete()
                }
            })
    }


    @JavascriptInterface
    override fun requestCalendarPermission(
        jsonObject: JSONObject,
        cocosCompletionHandler: CocosCompletionHandler
    ) {

    }

    @JavascriptInterface
    override fun isCalendarPermissionGranted(jsonObject: JSONObject): Boolean {
        // Reports false whatever the input.
        return false
    }

    @JavascriptInterface
    override fun addCalendarRemind(jsonObject: JSONObject) {

    }

    @JavascriptInterface
    override fun deleteCalendarRemind(jsonObject: JSONObject) {

    }

    @JavascriptInterface
    override fun loadBannerAd(params: JSONObject) {
    }

    @JavascriptInterface
    override fun showBannerAdView(jsonObject: JSONObject) {
    }

    @JavascriptInterface
    override fun hideBannerAdView(jsonObject: JSONObject) {
    }

    @JavascriptInterface
    override fun loadBannerAdView(jsonObject: JSONObject) {
    }

    @JavascriptInterface
    override fun recordLog(jsonObject: JSONObject) {
    }

    @JavascriptInterface
    override fun modifyDataFile(jsonObject: JSONObject) {
    }

    @JavascriptInterface
    override fun retryToken(jsonObject: JSONObject) {
    }

    @JavascriptInterface
    override fun toNewIdiomAnswer(jsonObject: JSONObject) {
    }

    @JavascriptInterface
    override fun downloadNewVersionApk(jsonObject: JSONObject) {
    }

    /**
     * Kotlin-side entry; the JsResultHandler overload below is the one annotated for script.
     */
    override fun postHttp(jsonObject: JSONObject, jsonCallback: JsonCallback) {
        bridgeInterfaceProxy.postHttp(jsonObject, jsonCallback)
    }

    @JavascriptInterface
    fun postHttp(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        LogUtil.log(TAG, "postHttp")
        // Each JSON result is turned into a string and delivered through complete.
        postHttp(jsonObject, object : JsonCallback {
            override fun callback(jsonObject: JSONObject) {
                jsResultHandler.complete(jsonObject.toString())
            }
        })
    }

    @JavascriptInterface
    fun loadAd(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        LogUtil.log(TAG, "loadAd")
        // Results go through setProgressData rather than complete, so each callback invocation
        // reaches script as a progress update.
        loadAd(jsonObject, object : JsonCallback {
            override fun callback(jsonObject: JSONObject) {
                jsResultHandler.setProgressData(jsonObject.toString())
            }
        })
    }

    override fun loadAd(jsonObject: JSONObject, jsDataCallback: JsonCallback) {
        // Shared target for loadAd and the loadAdSdk alias.
        bridgeInterfaceProxy.loadAd(jsonObject, jsDataCallback)
    }

    @JavascriptInterface
    @Deprecated(
        message = "this method is deprecated",
        replaceWith = ReplaceWith("loadAd(jsonObject,handler)")
    )
    fun loadAdSdk(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        LogUtil.log(TAG, "loadAdSdk")
        // Same adapter as loadAd with a handler: each result is delivered as progress data.
        loadAd(jsonObject, object : JsonCallback {
            override fun callback(jsonObject: JSONObject) {
                jsResultHandler.setProgressData(jsonObject.toString())
            }
        })
    }

    @JavascriptInterface
    fun loadAdView(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        LogUtil.log(TAG, "loadAdView")
        // Resolves to the JsonCallback overload, whose results also arrive as progress data.
        loadAdView(jsonObject, object : JsonCallback {
            override fun callback(jsonObject: JSONObject) {
                jsResultHandler.setProgressData(jsonObject.toString())
            }
        })
    }

    override fun loadAdView(jsonObject: JSONObject, jsonCallback: JsonCallback) {
        bridgeInterfaceProxy.loadAdView(jsonObject, jsonCallback)
    }

    override fun bindWechat(jsonObject: JSONObject, jsonCallback: JsonCallback) {
        LogUtil.log(TAG, "bindWechat")
        bridgeInterfaceProxy.bindWechat(jsonObject, jsonCallback)
    }

    override fun isAliPayBind(jsonObject: JSONObject, jsonCallback: JsonCallback) {
        LogUtil.log(TAG, "isAliPayBind")
        bridgeInterfaceProxy.isAliPayBind(jsonObject, jsonCallback)
    }

    @JavascriptInterface
    fun isAliPayBind(
        jsonObject: JSONObject,
        jsResultHandler: JsResultHandler
    ) {
        LogUtil.log(TAG, "isAliPayBind")
        // Resolves to the JsonCallback override, which logs once more and delegates to the proxy.
        isAliPayBind(jsonObject, object : JsonCallback {
            override fun callback(jsonObject: JSONObject) {
                jsResultHandler.complete(jsonObject.toString())
            }
        })
    }

    override fun isWechatBind(jsonObject: JSONObject, jsonCallback: JsonCallback) {
        LogUtil.log(TAG, "isWechatBind")
        bridgeInterfaceProxy.isWechatBind(jsonObject, jsonCallback)
    }

    @JavascriptInterface
    @Deprecated(
        message = "this method is deprecated",
        replaceWith = ReplaceWith("bindWechat(jsonObject,handler)")
    )
    fun bind(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        LogUtil.log(TAG, "bind")
        // Routes to the same bindWechat override as bindWechat with a handler, so both names
        // behave alike.
        bindWechat(jsonObject, object : JsonCallback {
            override fun callback(jsonObject: JSONObject) {
                jsResultHandler.complete(jsonObject.toString())
            }
        })
    }

    override fun getCommonFilter(jsonObject: JSONObject, jsonCallback: JsonCallback) {
        bridgeInterfaceProxy.getCommonFilter(jsonObject, jsonCallback)
    }

    @JavascriptInterface
    fun getCommonFilter(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        LogUtil.log(TAG, "getCommonFilter")
        // The proxy's filter result is turned into a string and completes the handler.
        getCommonFilter(jsonObject, object : JsonCallback {
            override fun callback(jsonObject: JSONObject) {
                jsResultHandler.complete(jsonObject.toString())
            }
        })
    }

    override fun getSystemConfig(jsonObject: JSONObject, jsonCallback: JsonCallback) {
        bridgeInterfaceProxy.getSystemConfig(jsonObject, jsonCallback)
    }

    @JavascriptInterface
    fun getSystemConfig(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        LogUtil.log(TAG, "getSystemConfig")
        // The proxy's config result is turned into a string and completes the handler.
        getSystemConfig(jsonObject, object : JsonCallback {
            override fun callback(jsonObject: JSONObject) {
                jsResultHandler.complete(jsonObject.toString())
            }
        })
    }

    override fun downloadFile(jsonObject: JSONObject, jsonCallback: JsonCallback) {
        bridgeInterfaceProxy.downloadFile(jsonObject, jsonCallback)
    }

    @JavascriptInterface
    fun downloadFile(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        LogUtil.log(TAG, "downloadFile")
        // The callback body is empty, so the proxy's result goes no further and the handler
        // receives nothing from this call.
        downloadFile(jsonObject, object : JsonCallback {
            override fun callback(jsonObject: JSONObject) {
            }
        })
    }

    override fun downloadApp(jsonObject: JSONObject, jsonCallback: JsonCallback) {
        bridgeInterfaceProxy.downloadApp(jsonObject, jsonCallback)
    }

    @JavascriptInterface
    fun downloadApp(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        LogUtil.log(TAG, "downloadApp")
        // As with downloadFile, the callback drops the proxy's result and the handler is never
        // called here.
        downloadApp(jsonObject, object : JsonCallback {
            override fun callback(jsonObject: JSONObject) {
            }
        })
    }

    override fun checkAntiAddictionPage(jsonObject: JSONObject, jsonCallback: JsonCallback) {
        bridgeInterfaceProxy.checkAntiAddictionPage(jsonObject, jsonCallback)
    }

    @JavascriptInterface
    fun checkAntiAddictionPage(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        LogUtil.log(TAG, "checkAntiAddictionPage")
        // The proxy's result is turned into a string and completes the handler.
        checkAntiAddictionPage(jsonObject, object : JsonCallback {
            override fun callback(jsonObject: JSONObject) {
                jsResultHandler.complete(jsonObject.toString())
            }
        })
    }

    @JavascriptInterface
    @Deprecated(
        message = "this method is deprecated",
        replaceWith = ReplaceWith("onGameBegin(jsonObject)")
    )
    fun gameBegin(jsonObject: JSONObject) {
        LogUtil.log(TAG, "gameBegin")
        // Alias that forwards to onGameBegin.
        onGameBegin(jsonObject)
    }

    @JavascriptInterface
    @Deprecated(
        message = "this method is deprecated",
        replaceWith = ReplaceWith("finishGameLaunch(jsonObject)")
    )
    fun finishCocosLaunch(jsonObject: JSONObject) {
        LogUtil.log(TAG, "finishCocosLaunch")
        // Alias that forwards to finishGameLaunch.
        finishGameLaunch(jsonObject)
    }

    @JavascriptInterface
    @Deprecated(
        message = "this method is deprecated",
        replaceWith = ReplaceWith("preloadAd(jsonObject)")
    )
    fun cacheAd(jsonObject: JSONObject) {
        // Alias that forwards to preloadAd.
        preloadAd(jsonObject)
    }

    @JavascriptInterface
    @Deprecated(
        message = "this method is deprecated",
        replaceWith = ReplaceWith("isAdShield(jsonObject)")
    )
    fun advertShield(jsonObject: JSONObject): Boolean {
        LogUtil.log(TAG, "advertShield")
        // Alias that forwards to isAdShield.
        return isAdShield(jsonObject)
    }

    @JavascriptInterface
    @Deprecated(
        message = "this method is deprecated",
        replaceWith = ReplaceWith("getDeviceId(jsonObject)")
    )
    fun getPhoneId(jsonObject: JSONObject): String {
        LogUtil.log(TAG, "getPhoneId")
        // Alias that forwards to getDeviceId.
        return getDeviceId(jsonObject)
    }

    @JavascriptInterface
    fun notchHeight(jsonObject: JSONObject): Double {
        // Returns the proxy's integer notch height widened to Double. For example, 80 becomes
        // 80.0.
        return getNotchHeight(jsonObject).toDouble()
    }

    @JavascriptInterface
    fun isCloseAd(jsonObject: JSONObject) = isAdShield(jsonObject)


    @JavascriptInterface
    @Deprecated(message = "this method is deprecated")
    fun getNetworkState(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {
        LogUtil.log(TAG, "getNetworkState")
        // The synchronous network state string is delivered straight through complete.
        jsResultHandler.complete(getNetworkState(jsonObject))
    }

    @JavascriptInterface
    @Deprecated(
        message = "this method is deprecated",
        replaceWith = ReplaceWith("showDaoliangPage(jsonObject)")
    )
    fun showAppDownloadTask(jsonObject: JSONObject) {
        LogUtil.log(TAG, "showAppDownloadTask")
        // Alias that forwards to showDaoliangPage.
        showDaoliangPage(jsonObject)
    }

    @JavascriptInterface
    fun setItem(jsonObject: JSONObject): Boolean {
        // Reports false regardless of input.
        return false
    }

    @JavascriptInterface
    fun getItem(jsonObject: JSONObject): String {
        return ""
    }

    @JavascriptInterface
    fun loadAdView(jsonObject: JSONObject) {

    }

    @JavascriptInterface
    fun getLaunchStatus(jsonObject: JSONObject, jsResultHandler: JsResultHandler) {

    }

    @JavascriptInterface
    fun hideLoadingPage(jsonObject: JSONObject) {}

    @JavascriptInterface
    fun showCoverPageLoading(jsonObject: JSONObject) {}

    @JavascriptInterface
    fun hideCoverPageLoading(jsonObject: JSONObject) {}

}
