/*
 * Declares a second set of script-callable operations, each taking a JSONObject of parameters.
 * Some return a value directly, while others also take a JsonCallback and return nothing. The
 * callback-taking methods have a different signature from the two that CocosBridgeHandle.call
 * looks up, which expect a JSONObject alone or a JSONObject with a CocosCompletionHandler.
 */
package com.obraren.game.business.bridge

import org.json.JSONObject
import unnamed.JsonCallback

interface IBridgeInterface {
    fun isDebug(jsonObject: JSONObject): Boolean

    fun isAdShield(jsonObject: JSONObject): Boolean

    fun isTest(jsonObject: JSONObject): Boolean

    fun launchPrivacyPolicy(jsonObject: JSONObject)

    fun launchUserProtocol(jsonObject: JSONObject)

    fun launchFeedbackPage(jsonObject: JSONObject)

    fun launchSdkSettingPage(jsonObject: JSONObject)

    fun reload(jsonObject: JSONObject)

    fun onGameBegin(jsonObject: JSONObject)

    fun finishGameLaunch(jsonObject: JSONObject)

    fun showDaoliangPage(jsonObject: JSONObject)

    fun takeOverBackpressed(jsonObject: JSONObject)

    fun showNoNetworkDialog(jsonObject: JSONObject)

    fun launchH5Page(jsonObject: JSONObject)

    fun getPheadString(jsonObject: JSONObject): String

    fun logout(jsonObject: JSONObject)

    fun track(jsonObject: JSONObject)

    fun showAd(jsonObject: JSONObject)

    /**
     * Takes a callback in addition to its parameters and returns nothing directly; every method
     * here with a JsonCallback follows this form.
     */
    fun loadAd(jsonObject: JSONObject, callback: JsonCallback)

    fun preloadAd(jsonObject: JSONObject)

    fun getHost(jsonObject: JSONObject): String

    /**
     * getSpData reads what saveSpData stores, with the key and value taken from the JSON
     * parameters.
     */
    fun getSpData(jsonObject: JSONObject): String

    fun saveSpData(jsonObject: JSONObject)

    fun downloadFile(jsonObject: JSONObject, callback: JsonCallback)

    fun postHttp(jsonObject: JSONObject, callback: JsonCallback)

    fun isWechatInstall(jsonObject: JSONObject): Boolean

    fun isAliPayInstall(jsonObject: JSONObject): Boolean

    fun isWechatBind(jsonObject: JSONObject, callback: JsonCallback)

    fun isAliPayBind(jsonObject: JSONObject, callback: JsonCallback)

    fun bindAliPay(jsonObject: JSONObject, callback: JsonCallback)

    fun bindWechat(jsonObject: JSONObject, callback: JsonCallback)

    fun downloadApp(jsonObject: JSONObject, callback: JsonCallback)

    fun copyToClipboard(jsonObject: JSONObject)

    fun getClipboardText(jsonObject: JSONObject): String

    fun configPush(jsonObject: JSONObject)

    fun getSystemConfig(jsonObject: JSONObject, callback: JsonCallback)

    /**
     * Int results such as notch and status bar heights are returned directly, not through a
     * callback.
     */
    fun getNotchHeight(jsonObject: JSONObject): Int

    fun getStatusBarHeight(jsonObject: JSONObject): Int

    fun getDeviceId(jsonObject: JSONObject): String

    fun exitPage(jsonObject: JSONObject)

    fun getNetworkState(jsonObject: JSONObject): String

    fun toast(jsonObject: JSONObject)

    fun loadAdView(jsonObject: JSONObject, callback: JsonCallback)

    fun triggerBehavior(jsonObject: JSONObject)

    fun showAdView(jsonObject: JSONObject)

    fun hideAdView(jsonObject: JSONObject)

    fun getCommonFilter(jsonObject: JSONObject, callback: JsonCallback)

    /**
     * Follows the callback form like loadAd, with no direct return value.
     */
    fun checkAntiAddictionPage(jsonObject: JSONObject, callback: JsonCallback)
}
