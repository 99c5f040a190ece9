/*
 * Implements the bridge that web game pages call, turning each JSON request into work on the host
 * callback, ad helpers, account and payment SDKs, network requests or stored preferences. The
 * activity and context are fetched again from iBridgeCallback on every access, so each call sees
 * whatever the host holds at that moment, and many methods return silently when the activity is
 * null or not running. Asynchronous results go back through JsonCallback as JSON, usually with an
 * integer "status"; simple queries return their value directly. UI work is posted to the main
 * dispatcher of one shared scope. The two ad helpers are created lazily by their load methods and
 * reused, so show and hide calls do nothing until the matching load has run.
 */
package com.obraren.game.business.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.Toast
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obraren.antiaddictionsdk.api.AntiAddictionAPI
import com.obraren.antiaddictionsdk.net.decode.GameAccountLoginResponse
import com.obraren.game.bean.SocialInfo
import com.obraren.game.business.activity.GameWebActivity
import com.obraren.game.business.api.GameBusinessSdk
import com.obraren.game.business.util.AccountManager
import com.obraren.game.net.RequestNetData
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.base.beans.ali.AliLoginResult
import com.obraren.sceneadsdk.base.beans.ali.IAliCallback
import com.obraren.sceneadsdk.base.services.IUserService
import com.obraren.sceneadsdk.support.functions.FunctionEntrance
import com.obraren.sceneadsdk.support.functions.setting.SettingBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AdHelper
import unnamed.AdLauncher
import unnamed.AdPreloader
import unnamed.AdShieldConfig
import unnamed.CommonHeadUtil
import unnamed.DeviceIdUtil
import unnamed.HostConfig
import unnamed.JsonCallback
import unnamed.LoginCallback
import unnamed.ModuleService
import unnamed.NotchUtils
import unnamed.PermissionPrefsHelper
import unnamed.SocialInfoStore

/**
 * IBridgeInterface的实现类
 * 把页面需要的Activity和Lib需要的Context传递下来
 */
class BridgeInterfaceProxy(private val iBridgeCallback: IBridgeCallback) : IBridgeInterface {

    /**
     * Built by loadAd on its first call with that call's activity and then reused; showAd goes
     * through it, so showAd before any loadAd has no effect.
     */
    private var mVideoAdSupport: AdHelper? = null
    /**
     * Built by loadAdView with the activity and feed container present at that time; showAdView
     * and hideAdView only act once it exists.
     */
    private var mFeedAdDisplaySupport: AdLauncher? = null

    /**
     * Defaults to the IO dispatcher, but toasts and page launches in this class explicitly switch
     * to Dispatchers.Main.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /** 获取添加广告的容器 */
    private val feedAdContainer: ViewGroup?
        get() = iBridgeCallback.getFeedAdContainer()

    /**
     * Re-read from the host on each access, so two reads can differ; preloadAd copies it into a
     * local for that reason.
     */
    private val activity: Activity?
        get() = iBridgeCallback.getActivityInstance()

    private val context: Context?
        get() = iBridgeCallback.getContextInstance()

    /**
     * Reports status -1 when Alipay is missing, 0 when the ad SDK is not initialised or
     * authorisation fails, and 1 when already bound or newly authorised; with no running activity
     * the callback is never called.
     */
    override fun bindAliPay(jsonObject: JSONObject, callback: JsonCallback) {
        if (null == activity || !iBridgeCallback.isActivityRunning()) {
            return
        }
        val resultData = JSONObject()
        //判断手机是否安装支付宝
        if (!isAliPayInstall(jsonObject)) {
            //手机未安装支付宝
            resultData.put("status", -1)
            callback.callback(resultData)
            return
        }
        if (!SceneAdSdk.hasSdkInit()) {
            //SDK未初始化
            resultData.put("status", 0)
            callback.callback(resultData)
            return
        }
        // An existing binding in the user service answers 1 without opening the authorisation
        // flow.
        val userService = ModuleService.getService(IUserService::class.java)
        if (userService.hasBindAliInfo()) {
            //已绑定
            resultData.put("status", 1)
            callback.callback(resultData)
            return
        }
        activity?.let {
            // On success the page first gets status 1, then the same callback fires a second time
            // with the server's JSON once postAliUserId answers, but only if a login result was
            // supplied.
            SceneAdSdk.callAliLoginAuthorization(it, object : IAliCallback{
                override fun onLoginSuccessful(aliLoginResult: AliLoginResult?) {
                    //阿里授权成功
                    resultData.put("status", 1)
                    callback.callback(resultData)
                    aliLoginResult?.let {
                        val aliUserId = it.aliUserId
                        RequestNetData.postAliUserId(aliUserId, object: JsonCallback {
                            override fun callback(jsonObject: JSONObject) {
                                callback.callback(jsonObject)
                            }
                        })
                    }
                }
                override fun onLoginFailure(msg: String?) {
                    //阿里授权失败
                    resultData.put("status", 0)
                    callback.callback(resultData)
                }
            })
        }
    }

    /**
     * Reports status 0 when WeChat is missing or any step fails, and 1 only when the server's body
     * carries code 0; a toast tells the user the outcome in each case.
     */
    override fun bindWechat(jsonObject: JSONObject, callback: JsonCallback) {
        if (null == activity || !iBridgeCallback.isActivityRunning()) {
            return
        }
        val resultData = JSONObject()
        //判断手机是否安装微信
        if (!isWechatInstall(jsonObject)) {
            //手机未安装微信
            resultData.put("status", 0)
            callback.callback(resultData)
            coroutineScope.launch(Dispatchers.Main) {
                Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show()
            }
            return
        }
        activity?.let {
            AccountManager.requestSocialInfo(it, SHARE_MEDIA.WEIXIN, object : AccountManager.BindCallback {
                override fun onSuccess(socialInfo: SocialInfo) {
                    val unionId = socialInfo.unionid
                    val wxNickname = socialInfo.name
                    val openid = socialInfo.openid
                    var gender = socialInfo.gender
                    // Maps "男" to "1", "女" to "2" and anything else, including null, to "0"; this
                    // mapped value is what postUserInfo receives.
                    when (gender) {
                        "男" -> gender = "1"
                        "女" -> gender = "2"
                        else -> gender = "0"
                    }
                    val iconurl = socialInfo.iconurl
                    //保存微信授权信息
                    val info = JSONObject()
                    // The locally saved record keeps the gender exactly as received from the
                    // social info, not the mapped digit.
                    info.put("gender", socialInfo.gender)
                    info.put("province", socialInfo.province)
                    info.put("city", socialInfo.city)
                    info.put("wx_nickname", socialInfo.name)
                    // Authorisation time is stored in epoch milliseconds.
                    info.put("wx_authorize_time", System.currentTimeMillis())
                    SocialInfoStore.save(info, true)
                    //请求服务器
                    RequestNetData.postUserInfo(unionId, wxNickname, openid, gender, iconurl, object : JsonCallback {
                        override fun callback(jsonObject: JSONObject) {
                            var isSuccess = false
                            // The response's "body" string is parsed as JSON: a body of {"code":0}
                            // gives status 1 and the success toast, while {"code":5} or a body
                            // with no code (defaulting to -1) gives status 0.
                            val dataJson = jsonObject.optString("body")
                            if (!dataJson.isNullOrBlank()) {
                                val data = JSONObject(dataJson)
                                val code = data.optInt("code", -1)
                                //返回
                                resultData.put("status", if (0 == code) 1 else 0)
                                callback.callback(resultData)
                                isSuccess = 0 == code
                            } else {
                                //失败  请求
                                resultData.put("status", 0)
                                callback.callback(resultData)
                            }
                            //toast提示
                            coroutineScope.launch(Dispatchers.Main) {
                                Toast.makeText(context, if (isSuccess) "微信授权成功" else "微信授权失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                }

                override fun onFail(msg: String) {
                    //微信授权失败
                    resultData.put("status", 0)
                    callback.callback(resultData)
                    coroutineScope.launch(Dispatchers.Main) {
                        Toast.makeText(context, "微信授权失败", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    /**
     * 检测防沉迷系统
     */
    override fun checkAntiAddictionPage(jsonObject: JSONObject, callback: JsonCallback) {
        if (null == activity || !iBridgeCallback.isActivityRunning()) {
            return
        }
        coroutineScope.launch(Dispatchers.Main) {
            if (AntiAddictionAPI.getInstance().checkLogin(object : LoginCallback {
                    override fun onLoginSuccess(response: GameAccountLoginResponse?) {
                        val resultData = JSONObject()
                        resultData.put("status", 0)
                        callback.callback(resultData)
                    }

                    override fun onLoginFailed(errorMsg: String?) {
                        val resultData = JSONObject()
                        resultData.put("status", -1)
                        callback.callback(resultData)
                    }

                    override fun onPrivacyPolicyClicked() {
                        FunctionEntrance.launchPolicyPage(activity)
                    }

                    override fun onUserProtocolClicked() {
                        FunctionEntrance.launchAgreementPage(activity)
                    }

                    override fun onRegisterSuccess() {

                    }

                    override fun onTouristModeEnter() {

                    }
                })) {
                val resultData = JSONObject()
                resultData.put("status", 0)
                callback.callback(resultData)
            }
        }
    }

    override fun configPush(jsonObject: JSONObject) {
        // A missing or false "close" gives 1 and "close": true gives 0; the report runs on IO.
        val switch = if (!jsonObject.optBoolean("close", false)) 1 else 0
        coroutineScope.launch(Dispatchers.IO) {
            RequestNetData.reportPushStatus(switch)
        }
    }

    override fun copyToClipboard(jsonObject: JSONObject) {
        // A missing "content" copies an empty string.
        ClipboardUtils.copyText(jsonObject.optString("content"))
    }

    override fun exitPage(jsonObject: JSONObject) {
        if (null == activity || !iBridgeCallback.isActivityRunning()) {
            return
        }
        activity?.finish()
    }

    override fun finishGameLaunch(jsonObject: JSONObject) {
        iBridgeCallback.finishGameLaunch()
    }

    override fun getClipboardText(jsonObject: JSONObject): String {
        val content = ClipboardUtils.getText()
        // The clipboard CharSequence is returned as a plain string.
        return content.toString()
    }

    /**
     * The page's JSON is forwarded unchanged and the server reply goes straight to the page's
     * callback.
     */
    override fun getCommonFilter(jsonObject: JSONObject, callback: JsonCallback) {
        RequestNetData.postType(jsonObject, callback)
    }

    override fun getDeviceId(jsonObject: JSONObject): String {
        return DeviceIdUtil.getDeviceId(GameBusinessSdk.application)
    }

    override fun getHost(jsonObject: JSONObject): String {
        return HostConfig.getHost()
    }

    /**
     * Returns a JSON string: "{}" with no "state" key when disconnected, otherwise e.g.
     * {"state":"WIFI"} on Wi-Fi, or an empty state when the type is null or not listed.
     */
    override fun getNetworkState(jsonObject: JSONObject): String {
        val netStateJson = JSONObject()
        if (NetworkUtils.isConnected()) {
            val networkType = NetworkUtils.getNetworkType()
            if (null == networkType) {
                netStateJson.put("state", "")
            } else {
                when (networkType) {
                    NetworkUtils.NetworkType.NETWORK_ETHERNET ->
                        netStateJson.put("state", "ETHERNET")
                    NetworkUtils.NetworkType.NETWORK_WIFI ->
                        netStateJson.put("state", "WIFI")
                    NetworkUtils.NetworkType.NETWORK_5G ->
                        netStateJson.put("state", "5G")
                    NetworkUtils.NetworkType.NETWORK_4G ->
                        netStateJson.put("state", "4G")
                    NetworkUtils.NetworkType.NETWORK_3G ->
                        netStateJson.put("state", "3G")
                    NetworkUtils.NetworkType.NETWORK_2G ->
                        netStateJson.put("state", "2G")
                    NetworkUtils.NetworkType.NETWORK_UNKNOWN ->
                        netStateJson.put("state", "UNKNOWN")
                    else ->
                        netStateJson.put("state", "")
                }
            }
        }
        return netStateJson.toString()
    }

    /**
     * Gives 0 when no activity is available.
     */
    override fun getNotchHeight(jsonObject: JSONObject): Int {
        activity?.let {
            return NotchUtils.getNotchHeight(it)
        }
        return 0
    }

    /**
     * The common header object is serialised with Gson so the page receives it as one JSON string.
     */
    override fun getPheadString(jsonObject: JSONObject): String {
        return Gson().toJson(CommonHeadUtil.getPHeader())
    }

    /**
     * Reads from the "table_bridge" preferences that saveSpData writes; a missing key yields an
     * empty string.
     */
    override fun getSpData(jsonObject: JSONObject): String {
        val key = jsonObject.optString("key")
        val value = PermissionPrefsHelper.getPrefs(GameBusinessSdk.application, "table_bridge").getString(key, "")
        if (null == value) {
            return ""
        }
        return value
    }

    override fun getStatusBarHeight(jsonObject: JSONObject): Int {
        return BarUtils.getStatusBarHeight()
    }

    /**
     * Forwards the page's JSON, whose key list is sent to the server, and hands the reply to the
     * callback as is.
     */
    override fun getSystemConfig(jsonObject: JSONObject, callback: JsonCallback) {
        RequestNetData.postKeyList(jsonObject, callback)
    }

    override fun hideAdView(jsonObject: JSONObject) {
        mFeedAdDisplaySupport?.hideAd(jsonObject)
    }

    override fun isAdShield(jsonObject: JSONObject): Boolean {
        return AdShieldConfig.isEnabled()
    }

    /**
     * A true local flag answers {"bind":true} without a request; otherwise the server reply is
     * passed to the callback in its own format.
     */
    override fun isAliPayBind(jsonObject: JSONObject, callback: JsonCallback) {
        val resultData = JSONObject()
        // This flag lives in the default preferences, not in the "table_bridge" store.
        val bindState = PermissionPrefsHelper.getPrefs(GameBusinessSdk.application).getBoolean("is_alipay_bind", false)
        if (bindState) {
            resultData.put("bind", true)
            callback.callback(resultData)
        } else {
            RequestNetData.postCheckAlipayBindState(callback)
        }
    }

    /**
     * The share API is obtained from the context, while the install check itself is made against
     * the activity.
     */
    override fun isAliPayInstall(jsonObject: JSONObject): Boolean {
        val umShareApi = UMShareAPI.get(context)
        return umShareApi.isInstall(activity, SHARE_MEDIA.ALIPAY)
    }

    override fun isDebug(jsonObject: JSONObject): Boolean {
        return GameBusinessSdk.debugBtnVisible
    }

    override fun isTest(jsonObject: JSONObject): Boolean {
        return GameBusinessSdk.isTestMode()
    }

    override fun isWechatBind(jsonObject: JSONObject, callback: JsonCallback) {
    }

    override fun isWechatInstall(jsonObject: JSONObject): Boolean {
        val umShareApi = UMShareAPI.get(context)
        return umShareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)
    }

    override fun launchFeedbackPage(jsonObject: JSONObject) {
        context?.run {
            FunctionEntrance.launchUserFeedBackActivity(this)
        }
    }

    /**
     * Opens the in-app web page with the URL and optional title from the page's JSON; nothing
     * happens without a context.
     */
    override fun launchH5Page(jsonObject: JSONObject) {
        if (null == context) {
            return
        }
        // An empty title becomes null so no title extra is added.
        val title = jsonObject.optString("title").ifEmpty { null }
        val url = jsonObject.optString("url")
        val intent = Intent(context, GameWebActivity::class.java)
        title?.run {
            intent.putExtra("title", this)
        }
        url?.run {
            intent.putExtra("url", this)
        }
        // NEW_TASK is set because the context used to start the page need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
    }

    override fun launchPrivacyPolicy(jsonObject: JSONObject) {
        context?.run {
            FunctionEntrance.launchPolicyPage(this)
        }
    }

    override fun showDaoliangPage(jsonObject: JSONObject) {
    }

    /**
     * Maps the whole page JSON onto a SettingBean with Gson, using a default bean when parsing
     * yields null, then opens the settings screen on the main dispatcher.
     */
    override fun launchSdkSettingPage(jsonObject: JSONObject) {
        if (!iBridgeCallback.isActivityRunning()) {
            return
        }
        coroutineScope.launch(Dispatchers.Main) {
            val settingBean = Gson().fromJson(jsonObject.toString(), SettingBean::class.java)
                ?: SettingBean()
            FunctionEntrance.launchSettingActivity(context, settingBean)
        }
    }

    override fun launchUserProtocol(jsonObject: JSONObject) {
        context?.run {
            FunctionEntrance.launchAgreementPage(this)
        }
    }

    /**
     * Does nothing without an activity; the video helper is made once and each request is loaded
     * on the main thread through it.
     */
    override fun loadAd(jsonObject: JSONObject, callback: JsonCallback) {
        activity?.run {
            if (null == mVideoAdSupport) {
                mVideoAdSupport = AdHelper(this)
            }
            mVideoAdSupport?.loadOnMain(jsonObject, callback)
        }
    }

    /**
     * The container is read before the activity block; a missing container returns from the whole
     * method because run is inline.
     */
    override fun loadAdView(jsonObject: JSONObject, callback: JsonCallback) {
        val adParentContainer = feedAdContainer
        activity?.run {
            if (null == adParentContainer) {
                return
            }
            if (null == mFeedAdDisplaySupport) {
                mFeedAdDisplaySupport = AdLauncher(this, adParentContainer)
            }
            mFeedAdDisplaySupport?.loadAd(jsonObject, callback)
        }
    }

    /**
     * Only opens the logout page when an activity is running, and does so on the main dispatcher.
     */
    override fun logout(jsonObject: JSONObject) {
        if (null == activity || !iBridgeCallback.isActivityRunning()) {
            return
        }
        coroutineScope.launch(Dispatchers.Main) {
            activity.let {
                SceneAdSdk.openLogoutPage(it)
            }
        }
    }

    override fun onGameBegin(jsonObject: JSONObject) {
        iBridgeCallback.gameBegin()
    }

    override fun postHttp(jsonObject: JSONObject, callback: JsonCallback) {
        RequestNetData.postRequest(jsonObject, callback)
    }

    /**
     * The activity is copied to a local so the null check and the preload use the same instance;
     * the ad id comes from "position".
     */
    override fun preloadAd(jsonObject: JSONObject) {
        val currentActivity = activity
        if (null == currentActivity || !iBridgeCallback.isActivityRunning()) {
            return
        }
        val adId = jsonObject.optString("position")
        AdPreloader.preload(adId, currentActivity)
    }

    /**
     * Host reload runs on the main dispatcher.
     */
    override fun reload(jsonObject: JSONObject) {
        coroutineScope.launch(Dispatchers.Main) {
            iBridgeCallback.reload()
        }
    }

    /**
     * Writes into the same "table_bridge" store that getSpData reads.
     */
    override fun saveSpData(jsonObject: JSONObject) {
        val key = jsonObject.optString("key")
        val value = jsonObject.optString("value")
        key?.run {
            PermissionPrefsHelper.getPrefs(GameBusinessSdk.application, "table_bridge")
                .putString(this, value)
        }
    }

    override fun showAd(jsonObject: JSONObject) {
        mVideoAdSupport?.show(jsonObject)
    }

    override fun showAdView(jsonObject: JSONObject) {
        mFeedAdDisplaySupport?.showAd(jsonObject)
    }

    override fun showNoNetworkDialog(jsonObject: JSONObject) {
        // Skipped when the host activity is not running; otherwise the dialog is shown on the main
        // dispatcher.
        if (!iBridgeCallback.isActivityRunning()) {
            return
        }
        coroutineScope.launch(Dispatchers.Main) {
            iBridgeCallback.showNoNetworkDialog()
        }
    }

    override fun takeOverBackpressed(jsonObject: JSONObject) {
        // Back-press takeover is off unless the page sends "enable": true.
        val enable = jsonObject.optBoolean("enable", false)
        iBridgeCallback.takeOverBackPressed(enable)
    }

    /**
     * Shows the page's "text" as a short toast on the main dispatcher, using the context read at
     * call time.
     */
    override fun toast(jsonObject: JSONObject) {
        val content = jsonObject.optString("text")
        context?.run {
            coroutineScope.launch(Dispatchers.Main) {
                Toast.makeText(this@run, content, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun track(jsonObject: JSONObject) {
        // Sends the event named by "eventType"; "properties" is null when absent or not a JSON
        // object.
        SensorsDataAPI.sharedInstance().track(jsonObject.optString("eventType"), jsonObject.optJSONObject("properties"))
    }

    override fun triggerBehavior(jsonObject: JSONObject) {
        // Missing fields default to code -1 and an empty value.
        SceneAdSdk.triggerBehavior(jsonObject.optInt("code", -1), jsonObject.optString("value", ""))
    }

    ////////下载文件接口/////////////////////////
    override fun downloadApp(jsonObject: JSONObject, callback: JsonCallback) {
    }

    override fun downloadFile(jsonObject: JSONObject, callback: JsonCallback) {

    }
    ////////下载文件接口/////////////////////////

}
