/*
 * Adapts the game's bridge calls onto one BridgeInterfaceProxy. Each IBridgeInterface override
 * hands its JSONObject, and its JsonCallback when it has one, to the proxy method of the same
 * name, with no logic of its own. The proxy is built once from the IBridgeCallback given to the
 * constructor, so every call through one instance shares that proxy and whatever state it keeps.
 * No call order is enforced at this layer. Methods that return a value pass the proxy's result
 * back unchanged, while methods with a callback return Unit and leave the reply to the callback.
 */
package com.obraren.game.business.bridge

import org.json.JSONObject
import unnamed.JsonCallback

/**
 * 桥接调用
 */
class UnityBridgeInterfaceImp(private val iBridgeCallback: IBridgeCallback) : IBridgeInterface {

    /**
     * 桥接代理
     */
    private val bridgeInterfaceProxy = BridgeInterfaceProxy(iBridgeCallback)

    /**
     * Like every method that takes a JsonCallback, this returns nothing itself. The result reaches
     * the caller only through the callback, which is passed on as given and not wrapped, so when
     * and how often it fires is up to the proxy.
     */
    override fun bindAliPay(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.bindAliPay(jsonObject, callback)
    }

    override fun bindWechat(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.bindWechat(jsonObject, callback)
    }

    override fun checkAntiAddictionPage(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.checkAntiAddictionPage(jsonObject, callback)
    }

    /**
     * This is a one-way forward with no callback and no return value, so the caller cannot learn
     * from this class whether the proxy applied the push configuration.
     */
    override fun configPush(jsonObject: JSONObject) {
        bridgeInterfaceProxy.configPush(jsonObject)
    }

    override fun copyToClipboard(jsonObject: JSONObject) {
        bridgeInterfaceProxy.copyToClipboard(jsonObject)
    }

    override fun downloadApp(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.downloadApp(jsonObject, callback)
    }

    override fun downloadFile(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.downloadFile(jsonObject, callback)
    }

    @Deprecated(
        "this method is deprecated",
        ReplaceWith("takeOverBackpressed(jsonObject)")
    )
    /**
     * Goes through this class's own takeOverBackpressed override rather than calling the proxy
     * directly, so callers of the old name take the same path as new ones. It carries no override
     * modifier, so it exists only on this class, and code that holds an IBridgeInterface reference
     * cannot reach it.
     */
    fun enableOnBackpressed(jsonObject: JSONObject) {
        takeOverBackpressed(jsonObject)
    }

    override fun exitPage(jsonObject: JSONObject) {
        bridgeInterfaceProxy.exitPage(jsonObject)
    }

    override fun finishGameLaunch(jsonObject: JSONObject) {
        bridgeInterfaceProxy.finishGameLaunch(jsonObject)
    }

    /**
     * The proxy's string comes back as is, with no default added here, so whatever the proxy
     * returns, empty or not, reaches the caller unchanged.
     */
    override fun getClipboardText(jsonObject: JSONObject): String {
        return bridgeInterfaceProxy.getClipboardText(jsonObject)
    }

    override fun getCommonFilter(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.getCommonFilter(jsonObject, callback)
    }
    override fun getDeviceId(jsonObject: JSONObject): String {
        return bridgeInterfaceProxy.getDeviceId(jsonObject)
    }

    override fun getHost(jsonObject: JSONObject): String {
        return bridgeInterfaceProxy.getHost(jsonObject)
    }
    override fun getNetworkState(jsonObject: JSONObject): String {
        return bridgeInterfaceProxy.getNetworkState(jsonObject)
    }

    /**
     * The Int comes straight from the proxy, with no unit conversion or clamping at this layer.
     * Callers see exactly the number the proxy computes.
     */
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
    override fun getSystemConfig(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.getSystemConfig(jsonObject, callback)
    }

    override fun hideAdView(jsonObject: JSONObject) {
        bridgeInterfaceProxy.hideAdView(jsonObject)
    }

    /**
     * The Boolean queries return the proxy's answer synchronously. Unlike isAliPayBind and
     * isWechatBind, which report through a callback, these give their answer in the return value.
     */
    override fun isAdShield(jsonObject: JSONObject): Boolean {
        return bridgeInterfaceProxy.isAdShield(jsonObject)
    }

    override fun isAliPayBind(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.isAliPayBind(jsonObject, callback)
    }

    override fun isAliPayInstall(jsonObject: JSONObject): Boolean {
        return bridgeInterfaceProxy.isAliPayInstall(jsonObject)
    }

    override fun isDebug(jsonObject: JSONObject): Boolean {
        return bridgeInterfaceProxy.isDebug(jsonObject)
    }

    override fun isTest(jsonObject: JSONObject): Boolean {
        return bridgeInterfaceProxy.isTest(jsonObject)
    }

    override fun isWechatBind(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.isWechatBind(jsonObject, callback)
    }

    override fun isWechatInstall(jsonObject: JSONObject): Boolean {
        return bridgeInterfaceProxy.isWechatInstall(jsonObject)
    }

    override fun launchFeedbackPage(jsonObject: JSONObject) {
        bridgeInterfaceProxy.launchFeedbackPage(jsonObject)
    }

    override fun launchH5Page(jsonObject: JSONObject) {
        bridgeInterfaceProxy.launchH5Page(jsonObject)
    }

    override fun launchPrivacyPolicy(jsonObject: JSONObject) {
        bridgeInterfaceProxy.launchPrivacyPolicy(jsonObject)
    }

    override fun launchSdkSettingPage(jsonObject: JSONObject) {
        bridgeInterfaceProxy.launchSdkSettingPage(jsonObject)
    }

    override fun launchUserProtocol(jsonObject: JSONObject) {
        bridgeInterfaceProxy.launchUserProtocol(jsonObject)
    }

    override fun loadAd(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.loadAd(jsonObject, callback)
    }

    /**
     * loadAdView takes a callback, while showAdView and hideAdView do not. Only loading reports
     * back, and showing and hiding are one-way calls.
     */
    override fun loadAdView(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.loadAdView(jsonObject, callback)
    }

    override fun logout(jsonObject: JSONObject) {
        bridgeInterfaceProxy.logout(jsonObject)
    }

    override fun onGameBegin(jsonObject: JSONObject) {
        bridgeInterfaceProxy.onGameBegin(jsonObject)
    }

    override fun postHttp(jsonObject: JSONObject, callback: JsonCallback) {
        bridgeInterfaceProxy.postHttp(jsonObject, callback)
    }

    override fun preloadAd(jsonObject: JSONObject) {
        bridgeInterfaceProxy.preloadAd(jsonObject)
    }

    override fun reload(jsonObject: JSONObject) {
        bridgeInterfaceProxy.reload(jsonObject)
    }

    override fun saveSpData(jsonObject: JSONObject) {
        bridgeInterfaceProxy.saveSpData(jsonObject)
    }

    override fun showAd(jsonObject: JSONObject) {
        bridgeInterfaceProxy.showAd(jsonObject)
    }

    override fun showAdView(jsonObject: JSONObject) {
        bridgeInterfaceProxy.showAdView(jsonObject)
    }

    override fun showDaoliangPage(jsonObject: JSONObject) {
        bridgeInterfaceProxy.showDaoliangPage(jsonObject)
    }

    override fun showNoNetworkDialog(jsonObject: JSONObject) {
        bridgeInterfaceProxy.showNoNetworkDialog(jsonObject)
    }

    /**
     * Both direct callers and the deprecated enableOnBackpressed arrive here, so a change to this
     * forward affects both names.
     */
    override fun takeOverBackpressed(jsonObject: JSONObject) {
        bridgeInterfaceProxy.takeOverBackpressed(jsonObject)
    }

    override fun toast(jsonObject: JSONObject) {
        bridgeInterfaceProxy.toast(jsonObject)
    }

    override fun track(jsonObject: JSONObject) {
        bridgeInterfaceProxy.track(jsonObject)
    }

    /**
     * The JSONObject is forwarded exactly as received. No keys are read or checked at this layer,
     * so handling of malformed or empty input rests with the proxy.
     */
    override fun triggerBehavior(jsonObject: JSONObject) {
        bridgeInterfaceProxy.triggerBehavior(jsonObject)
    }
}
