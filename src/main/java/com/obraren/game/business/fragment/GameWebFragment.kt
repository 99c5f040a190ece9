/*
 * Hosts a game page in a DWebView built in code and placed in a container that a subclass
 * supplies, and reports each page load's outcome through showErrorView or hideErrorView. onCreate
 * chooses between the X5 core and the system web view depending on whether the TBS core has
 * initialised. initView then builds the view and its settings, and loadUrl records the address
 * that reload later reuses. Pause and resume, from the lifecycle or from visibility hints, are
 * passed to the page as script strings only once bGameLoaded is true. The first progress callback
 * registers the view with the crash reporter's JavaScript monitor.
 */
package com.obraren.game.business.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.obraren.game.business.api.GameBusinessSdk
import com.obraren.game.business.bridge.CocosBridgeHandle
import com.obraren.game.business.bridge.WebBridgeInterfaceImp
import unnamed.LogUtil
import wendu.dsbridgex5.DWebView

/**
 * 在加载网页的fragment
 * 不绑定布局，用于继承
 */
abstract class GameWebFragment(contentLayoutId: Int) : GameBaseFragment(contentLayoutId) {

    /**
     * Set only in initWebView, so calling loadUrl, reload or evaluateJavascript before initView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mWebView: DWebView
    /**
     * Error state for the current load: cleared in onPageStarted, set in onReceivedError, and read
     * in onPageFinished to choose the error-view callback.
     */
    private var bError = false
    /**
     * onProgressChanged fires many times per load, so this flag keeps the crash monitor
     * registration to a single call.
     */
    private var bHasRegisterJsMonitor = false
    /**
     * Last address given to loadUrl; reload does nothing while this is null or blank.
     */
    private var mUrl: String? = null

    /**
     * 获取webView显示的容器
     *
     * @return 容器
     */
    abstract fun getWebViewContainer(): ViewGroup?

    override fun initBridgeInterface() {

        // The same bridgeInterface instance is also handed to the web view in initWebSetting.
        bridgeInterface = WebBridgeInterfaceImp(this)
        CocosBridgeHandle.bindInterface(bridgeInterface, this)
    }

    override fun initView() {
        initWebView()
    }

    override fun evaluateJavascript(evaluateValue: String) {
        mWebView.buxingzhe(evaluateValue)
    }

    override fun handleBackPressed() {
        evaluateJavascript("javascript:onBackPressed()")
    }

    fun loadUrl(url: String) {
        mUrl = url
        // A blank address such as "  " is still stored in mUrl but not loaded, so a later reload
        // also does nothing.
        url?.let {

            if (!it.isBlank()) {
                mWebView.loadUrl(mUrl)
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, mUrl)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an initialised TBS core the system web view is forced; otherwise any earlier
        // forcing is lifted so the X5 core can be used.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.forceSysWebView()
        } else {
            QbSdk.unForceSysWebView()
        }
    }

    override fun reload() {
        mUrl?.let {
            if (!it.isBlank()){
                mWebView.reload()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // 如果游戏已经加载，则立即通过js接口通知
        if (bGameLoaded) {
            // Visibility hints send the same script strings as onResume and onPause, so the page
            // receives one signal for either kind of change.
            mWebView.buxingzhe(if (isVisibleToUser) "javascript:onResume()" else "javascript:onPause()")
        }
    }

    override fun onPause() {
        super.onPause()

        // 如果游戏已经加载，则立即通过js接口通知
        if (bGameLoaded) {
            mWebView.buxingzhe("javascript:onPause()")
        }
    }

    override fun onResume() {
        super.onResume()

        // 如果游戏已经加载，则立即通过js接口通知
        if (bGameLoaded) {
            mWebView.buxingzhe("javascript:onResume()")
        }

    }

    private fun initWebView() {

        // If the container is null, for example before the layout exists, the web view is still
        // built and configured but is never attached.
        mWebView = DWebView(getContextInstance())
        getWebViewContainer()?.addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        initWebSetting()
    }

    private fun initWebSetting() {

        LogUtil.log("x5", "x5内核版本" + QbSdk.getTbsVersion(context))
        LogUtil.log("x5", if (mWebView.x5WebViewExtension != null) "使用x5的webview" else "使用系统的webview")
        mWebView.settings?.run {


            // 是否可以访问文件
            allowFileAccess = true
            //是否可以访问ContentProvider的资源,默认可以
            allowContentAccess = true
            // File URLs keep file access but cannot reach other file or cross-origin content from
            // their scripts.
            setAllowFileAccessFromFileURLs(false)
            setAllowUniversalAccessFromFileURLs(false)

            domStorageEnabled = true
            //缓存模式
            cacheMode = WebSettings.LOAD_DEFAULT
        }

        mWebView.setJavascriptInterface(bridgeInterface)

        mWebView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                // bError reflects only errors since the last onPageStarted, so a failed earlier
                // page does not affect this result.
                if (bError) {
                    showErrorView()
                } else {
                    hideErrorView()
                }
            }

            override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, url, bitmap)
                bError = false
            }

            override fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceError: WebResourceError?) {
                super.onReceivedError(webView, webResourceRequest, webResourceError)
                bError = true
            }

            override fun onReceivedHttpError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceResponse: WebResourceResponse?) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
            }
        }

        mWebView.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(webView: WebView?, title: String?) {
                super.onReceivedTitle(webView, title)
            }

            override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                // Called on every progress update; bHasRegisterJsMonitor turns every call after
                // the first into an immediate return.
                registerJsMonitor()
                super.onProgressChanged(webView, newProgress)
            }

            override fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
                // Alerts are shown only in debug mode; otherwise they are confirmed unseen, so the
                // page's script goes on.
                return if (GameBusinessSdk.debugBtnVisible){
                    super.onJsAlert(webView, url, message, jsResult)
                } else {
                    jsResult?.confirm()
                    true
                }
            }
        }
    }

    private fun registerJsMonitor(){
        if (bHasRegisterJsMonitor) {
            return
        }
        bHasRegisterJsMonitor = true

        // Routes each crash-reporter request for the URL, content description, script interfaces
        // and JavaScript switch to mWebView.
        CrashReport.setJavascriptMonitor(object : CrashReport.WebViewInterface {

            override fun loadUrl(url: String?) {
                mWebView.loadUrl(url)
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, url)
            }

            override fun getUrl(): String {
                // Falls back to an empty string when the view has no URL yet.
                return mWebView.url ?: ""
            }

            override fun getContentDescription(): CharSequence {
                return mWebView.contentDescription ?: ""
            }

            override fun addJavascriptInterface(`object`: H5JavaScriptInterface?, name: String?) {
                mWebView.addJavascriptInterface(`object`, name)
            }

            override fun setJavaScriptEnabled(flag: Boolean) {
                mWebView.settings?.javaScriptEnabled = flag
            }
        }, true)
    }

    /**
     * 隐藏网页被加载错误的情况
     */
    abstract fun hideErrorView()

    /**
     * 显示网页被加载错误的情况
     */
    abstract fun showErrorView()
}
