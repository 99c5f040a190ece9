/*
 * Lists the methods a host object offers the script through CocosBridgeHandle.call. Each takes a
 * JSONObject, which is the argument call passes by reflection, and the two asynchronous ones also
 * take a CocosCompletionHandler. Return values go back to the script as strings, and a Unit method
 * yields "". Names must match the script's method names exactly, including case.
 */
package com.obraren.game.business.bridge

import org.json.JSONObject

interface CocosIBridgeInterface {
    fun getAppName(): String

    fun getAdheadString(): String

    fun createRequestHeaderStr(): String

    fun signRequestBody(jsonObject: JSONObject): String

    /**
     * Because it takes a handler, call returns "" at once and the user info reaches the script
     * later through the callback method name.
     */
    fun ReqUserInfo(
        jsonObject: JSONObject?,
        cocosCompletionHandler: CocosCompletionHandler
    )

    fun setKeyIsEnergyFull(jsonObject: JSONObject)

    fun retryToken(jsonObject: JSONObject)

    fun notifyConfig(jsonObject: JSONObject)

    fun toNewIdiomAnswer(jsonObject: JSONObject)

    fun launchSceneSdkPage(jsonObject: JSONObject)

    fun updateSignInStatus(jsonObject: JSONObject)

    fun loadBannerAdView(jsonObject: JSONObject)

    fun showBannerAdView(jsonObject: JSONObject)

    fun hideBannerAdView(jsonObject: JSONObject)

    /**
     * The Int reaches the script as a decimal string, such as "120".
     */
    fun getBottomBannerHeight(jsonObject: JSONObject): Int

    fun showUserProtocol(jsonObject: JSONObject)

    fun showPrivacyPolicy(jsonObject: JSONObject)

    /**
     * Boolean results reach the script as "true" or "false".
     */
    fun isTestServer(jsonObject: JSONObject): Boolean

    fun modifyDataFile(jsonObject: JSONObject)

    fun setVibrator(jsonObject: JSONObject)

    fun enableOnBackpressed(jsonObject: JSONObject)

    fun showWithdrawRule(jsonObject: JSONObject)

    fun showCustomerService(jsonObject: JSONObject)

    fun showSharePage(jsonObject: JSONObject)

    fun executeDownloadTask(jsonObject: JSONObject)

    /**
     * A nullable parameter has the same JVM type as JSONObject, so the lookup in call still
     * matches it.
     */
    fun isAppInstall(jsonObject: JSONObject?): Boolean

    fun isAppDownloading(jsonObject: JSONObject?): Boolean

    fun justActivityType(jsonObject: JSONObject?): Int

    fun downloadNewVersionApk(jsonObject: JSONObject)

    fun isStartClosed(jsonObject: JSONObject): Boolean

    fun recordLog(jsonObject: JSONObject)

    fun isCalendarPermissionGranted(jsonObject: JSONObject): Boolean

    /**
     * The permission result is sent through the handler rather than returned.
     */
    fun requestCalendarPermission(
        jsonObject: JSONObject,
        cocosCompletionHandler: CocosCompletionHandler
    )

    fun isNotificationEnabled(jsonObject: JSONObject): Boolean

    fun startNotificationSetting(jsonObject: JSONObject)

    fun addCalendarRemind(jsonObject: JSONObject)

    fun deleteCalendarRemind(jsonObject: JSONObject)

    /**
     * Returned as a decimal string through call, like the other Int methods.
     */
    fun getLiuHaiHeight(jsonObject: JSONObject): Int

    fun isPrivacyAgree(jsonObject: JSONObject): Boolean

    fun exitGame(jsonObject: JSONObject)

    fun isNetworkConnected(jsonObject: JSONObject): Boolean

    fun cancelAccount(jsonObject: JSONObject)

    fun loadBannerAd(params: JSONObject)

    fun exitGameForOnlineOverHour(jsonObject: JSONObject)

    fun vibrate(jsonObject: JSONObject)

    /**
     * 更新健康值
     *
     * @param jsonObject 参数
     */
    fun updateHealthValue(jsonObject: JSONObject?) {
        // 默认空实现，子类可选择不重写
    }
}
