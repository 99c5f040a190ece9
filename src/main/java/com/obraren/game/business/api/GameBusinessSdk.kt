/*
 * Configures and starts the analytics, crash, storage, web-view, ad and anti-addiction services
 * the game depends on, and exposes the resulting settings to the rest of the app. `init` copies
 * every value from a `Builder` into the object's mutable fields, then decides between a
 * pre-initialisation and a full one from the compliance flag and the stored privacy agreement.
 * `initSdk` does nothing outside the main process; there it starts X5 on a background coroutine
 * and runs the remaining setups in a fixed sequence. Each setup is guarded by a boolean flag.
 * SceneAd and Umeng keep separate pre and full flags, so a later `initSdk(false)` call after
 * consent still performs their full start-up.
 */
package com.obraren.game.business.api

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View

import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.bugly.Bugly
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.utils.TbsLog
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.umcrash.UMCrash
import com.obraren.antiaddictionsdk.api.AntiAddictionAPI
import com.obraren.game.business.ad.ThirdPartyStatistics
import com.obraren.game.business.widget.DMDialog
import com.obraren.game.business.widget.DebugBtn
import com.obraren.sceneadsdk.adcore.core.SceneAdParams
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.base.beans.wx.IWxCallback
import com.obraren.sceneadsdk.base.beans.wx.WxLoginResult
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

import unnamed.AdLog
import unnamed.AdShieldConfig
import unnamed.BusinessLogger
import unnamed.CommonHead
import unnamed.DeviceIdUtil
import unnamed.HeaderProvider
import unnamed.LogUtil
import unnamed.ProcessUtil
import unnamed.SocialInfoStore
import unnamed.UuidResultListener

/**
 * 游戏SDK公司对外类
 */
object GameBusinessSdk {

    /**
     * Set only by `init`. `initSdk`, `getVersionName`, `appName` and `prefsName` all read it, so
     * calling any of them before `init` throws `UninitializedPropertyAccessException`.
     */
    lateinit var application: Application

    /**
     * 是否显示开关按钮和日志Log
     */
    var debugBtnVisible = true

    /**
     * 是否是测试环境
     */
    private var testMode = true

    /**
     * 是否启用合规接口
     */
    var complianceEnabled = true

    /**
     * 是否启用Imei激活
     */
    var imeiActivateEnabled = false

    /**
     * 是否启用预授权
     */
    var prePermissionEnabled = false

    /**
     * 是否启用拉活
     */
    var keepLiveEnabled = false


    /**
     * Drives the logger's log switch and Umeng's log switch. Sensors and SceneAd logging follow
     * `debugBtnVisible` instead.
     */
    var enableLog = false
    /**
     * 友盟AppId
     */
    var umengAppId: String = ""
    /**
     * 友盟AppSecret
     */
    var umengAppSecret: String = ""
    /**
     * sceneAd参数
     */
    var sceneId = 0
    /**
     * 非测试环境渠道号
     */
    var defaultChannel = "63"

    /**
     * 测试环境渠道号
     */
    var testChannel = "70"
    /**
     * 微信AppId
     */
    var wxAppId: String = ""
    /**
     * 微信SecretKey
     */
    var wxSecretKey: String = ""
    /**
     * bugly避免重复添加
     */
    var buglyInited: Boolean = false
    /**
     * bugly
     */
    var buglyAppId = ""
    /**
     * 产品ID
     */
    var productId: String = ""
    /**
     * 神策 URL
     */
    var sensorsUrl: String = ""


    /**
     * csj 配置
     */
    var csjAppId: String = ""
    /**
     * gdt 配置
     */
    var gdtAppId: String = ""
    /**
     * ks 配置
     */
    var ksAppId: String = ""
    /**
     * The ad-network ids from here down to `baiduAppId` are read only by `buildSceneAdParams`,
     * which forwards them unchanged; they stay empty unless the builder sets them.
     */
    var kleinAppId: String = ""
    var bingomobiAppId: String = ""
    var iqiyiAppId = ""
    var sigmobAppId: String = ""
    var sigmobAppKey: String = ""
    var shumengAppId = ""

    var baiduAppId: String = ""

    /**
     * MMKV组件初始化
     */
    var mmkvInited = false

    /**
     * 日志保存
     */
    var loggerInited = false

    /**
     * 防沉迷保存
     */
    var antiAddictionInited = false

    /**
     * SceneAd初始化
     */
    private var sceneAdInited = false
    /**
     * Kept apart from `sceneAdInited` so that a completed pre-init does not block the later full
     * init, and the full init is not repeated.
     */
    private var sceneAdPreInited = false

    /**
     * Umeng初始化
     */
    private var umengInited = false
    /**
     * Same split as for SceneAd: `umengPreInited` guards `UMConfigure.preInit` and `umengInited`
     * guards the full `UMConfigure.init` path.
     */
    private var umengPreInited = false

    /**
     * 神策初始化
     */
    private var sensorsInited = false

    /**
     * X5初始化
     */
    private var x5Inited = false
    /**
     * The flag `initX5` actually checks. It is set only after `initX5Environment` has been called,
     * so an early return because the core was already loaded leaves it false.
     */
    private var tbsInited = false

    /**
     * 传给SceneAd的参数
     */
    var adAppId = ""
    /**
     * `adAppKey`, `adExtraId` and `adExtraKey`, like `adAppId`, are only forwarded into
     * `SceneAdParams`.
     */
    var adAppKey = ""
    var adExtraId = ""
    var adExtraKey = ""

    var sdkAppId = ""

    /**
     * Used here only by `initSdk` to run `initX5` on a `Dispatchers.Default` thread, so X5 loading
     * does not block the caller.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Overwrites every configurable field, including those with their own defaults. A builder that
     * never sets `defaultChannel` therefore turns the object's "63" into "".
     */
    fun init(paramsBuilder: Builder, application: Application) {
        this.application = application
        debugBtnVisible = paramsBuilder.isDebugMode
        testMode = paramsBuilder.isTestMode
        enableLog = paramsBuilder.enableLog

        complianceEnabled = paramsBuilder.needCompliance
        imeiActivateEnabled = paramsBuilder.needImeiActivate
        prePermissionEnabled = paramsBuilder.needPrePermission

        umengAppId = paramsBuilder.umengAppId
        umengAppSecret = paramsBuilder.umengAppSecret
        defaultChannel = paramsBuilder.defaultChannel
        testChannel = paramsBuilder.testChannel
        wxAppId = paramsBuilder.wXAppId
        wxSecretKey = paramsBuilder.wXSecretKey
        buglyAppId = paramsBuilder.buglyAppId
        productId = paramsBuilder.productId
        sensorsUrl = paramsBuilder.sensorsUrl
        keepLiveEnabled = paramsBuilder.needKeepLive
        csjAppId = paramsBuilder.csjAppId
        gdtAppId = paramsBuilder.gdtAppId
        ksAppId = paramsBuilder.ksAppId
        kleinAppId = paramsBuilder.kleinAppId
        bingomobiAppId = paramsBuilder.bingomobiAppId
        iqiyiAppId = paramsBuilder.iqiyiAppId
        sigmobAppId = paramsBuilder.sigmobAppId
        sigmobAppKey = paramsBuilder.sigmobAppKey
        shumengAppId = paramsBuilder.shumengAppId
        baiduAppId = paramsBuilder.baiduAppId
        adAppId = paramsBuilder.adAppId
        adAppKey = paramsBuilder.adAppKey
        sceneId = paramsBuilder.sceneId
        adExtraId = paramsBuilder.adExtraId
        adExtraKey = paramsBuilder.adExtraKey
        sdkAppId = paramsBuilder.sdkAppId
        // 需要合规且合规尚未完成时只做预初始化
        val isPre = (complianceEnabled && !AdShieldConfig.isPrivacyAgreed())
        initSdk(isPre)
    }

    /**
     * Public so the app can call `initSdk(false)` again once the user agrees, completing the
     * start-ups left in pre mode. The X5 coroutine runs concurrently, so it may finish after the
     * synchronous calls below, which run in the order written.
     */
    fun initSdk(isPre: Boolean) {
        if (ProcessUtil.isMainProcess(application.applicationContext)) {
            scope.launch {
                initX5(isPre)
            }
            initMmkv(isPre)
            initSensors(isPre)
            initUmeng(isPre)
            initBugly(isPre)
            initSceneAd(isPre)
            initAntiAddiction(isPre)
            initLogger(isPre)
        }
    }

    /**
     * Ignores `isPre`: the anti-addiction module starts on the first call even in pre mode, and
     * never again.
     */
    private fun initAntiAddiction(isPre: Boolean) {
        if (!antiAddictionInited) {
            AntiAddictionAPI.getInstance().init(application)
            antiAddictionInited = true
        }
    }

    /**
     * Also ignores `isPre`, so Bugly starts once with `buglyAppId` on the first call, pre or full.
     */
    private fun initBugly(isPre: Boolean) {
        if (!buglyInited) {
            Bugly.init(application, buglyAppId, false)
            buglyInited = true
        }
    }

    /**
     * Runs once. The header provider is a callback, so `CommonHead.buildHeader()` is evaluated
     * each time the logger asks for headers rather than once here.
     */
    private fun initLogger(isPre: Boolean) {
        if (!loggerInited) {
            val logLoader = BusinessLogger.Builder()
                .debug(debugBtnVisible)
                .testMode(testMode)
                .enableLog(enableLog)
                .headerProvider(object : HeaderProvider {
                    override fun getRequestHeader(): JSONObject {
                        return CommonHead.buildHeader()
                    }

                })
            BusinessLogger.init(logLoader, application)
            loggerInited = true
        }
    }

    /**
     * `MMKV.initialize` returns the storage root directory, which is only logged. The flag keeps
     * repeated `initSdk` calls from initialising again.
     */
    private fun initMmkv(isPre: Boolean) {
        if (!mmkvInited) {
            val rootDir = MMKV.initialize(application)
            AdLog.debug("MMKV_root_dir：$rootDir")
            mmkvInited = true
        }
    }

    /**
     * Builds a fresh parameter set on each call, so privacy state is read at call time. A pre-init
     * before consent sends `privacyMode` 1, and a later full init after consent sends 0.
     */
    private fun buildSceneAdParams(): SceneAdParams {
        AdLog.debug("获取Scene配置")
        return SceneAdParams.builder()
            .isDebug(debugBtnVisible)
            .privacyMode(if (!isPrivacyAccepted()) 1 else 0)
            .productId(productId)
            .sceneSetting(AdShieldConfig.getSceneSetting())
            .adAppId(adAppId)
            .adAppKey(adAppKey)
            .sceneId(sceneId)
            .wxAppId(wxAppId)
            .csjAppId(csjAppId)
            .gdtAppId(gdtAppId)
            .ksAppId(ksAppId)
            .kleinAppId(kleinAppId)
            .bingomobiAppId(bingomobiAppId)
            .iqiyiAppId(iqiyiAppId)
            .umengAppId(umengAppId)
            .umengAppSecret(umengAppSecret)
            .adExtraId(adExtraId)
            .adExtraKey(adExtraKey)
            .baiduAppId(baiduAppId)
            .sigmobAppId(sigmobAppId)
            .sigmobAppKey(sigmobAppKey)
            .shumengAppId(shumengAppId)
            .uploadAppList(false)
            .keepLive(true)
            .supportThirdPartyStatistics(false)
            .keepLive(true)
            .enableGps(true)
            .enableLog(debugBtnVisible)
            .huaweiPlatform(true)
            .thirdPartyStatistics(ThirdPartyStatistics::class.java)
            //根据场景id添加获取uuid回调
            .uuidListener(UuidCallback)
            .build()

    }


    /**
     * Test mode counts as accepted even without a stored agreement. `buildSceneAdParams` therefore
     * uses `privacyMode` 0 in test mode.
     */
    fun isPrivacyAccepted(): Boolean {
        if (testMode || AdShieldConfig.isPrivacyAgreed()) {
            return true
        }
        return false
    }

    /**
     * Pre and full paths have separate guards. A pre call followed by a full call runs both once
     * each, while repeated calls of the same kind return early.
     */
    private fun initSceneAd(isPre: Boolean) {
        if (isPre) {
            if (sceneAdPreInited) {
                return
            }
            // Android ID access is switched off for the pre-init and switched back on (false) just
            // before the full init below.
            SceneAdSdk.disableAndroidId(application, true)
            //预初始化
            SceneAdSdk.preInit(
                application,
                buildSceneAdParams()
            )
            sceneAdPreInited = true
        } else {
            //已经初始化 不再初始化
            if (sceneAdInited) {
                return
            }
            SceneAdSdk.disableAndroidId(application, false)
            SceneAdSdk.init(application, buildSceneAdParams())
            // The WeChat authorise result is ignored. The login callback stores the user id,
            // saving an empty string when `data` or its `userId` is null.
            SceneAdSdk.setWebAuthorizeListener(object : IWxCallback {
                override fun onWxLoginAuthorizeResult(result: WxLoginResult?) {
                }

                override fun loginCallback(data: WxUserLoginResult?) {
                    val userId = data?.userId ?: ""
                    AdShieldConfig.saveUserId(userId)
                }

            })
            sceneAdInited = true
        }

    }


    /**
     * Saves a uuid only when the code differs from 3 and the uuid is non-empty. Example: (0,
     * "abc") is saved, while (3, "abc") and (0, null) are dropped.
     */
    object UuidCallback : UuidResultListener {
        override fun onResult(code: Int, uuid: String?) {
            if (code != 3 && !uuid.isNullOrEmpty()) {
                AdShieldConfig.saveUuid(uuid)
            }
        }
    }

    /**
     * The Sensors instance is created once, on whichever call comes first. The block after it is
     * unguarded, so every full call repeats `identify` and `enableDataCollect`.
     */
    private fun initSensors(isPre: Boolean) {
        if (!sensorsInited) {
            SensorsDataAPI.sharedInstance(
                application,
                SAConfigOptions(if (sensorsUrl.isEmpty()) SocialInfoStore.getServerUrl(debugBtnVisible) else sensorsUrl).let {
                    //是否允许控制台打印模拟可视化全埋点分析数据
                    it.enableHeatMap(debugBtnVisible)
                    //是否允许控制台打印查看 debug 模式的相关日志
                    it.enableLog(debugBtnVisible)
                    // In pre mode the instance is created with collection disabled; the full-mode
                    // branch below turns it back on.
                    if (isPre) {
                        it.disableDataCollect()
                    }
                    it
                }
            )
            SocialInfoStore.let {
                it.registerProperties(application)
                it.registerCallbacks(application)
                it.start()
            }
            // Tracked once, right after creation, under the event name "CSAppInstall", whether or
            // not collection is currently enabled.
            SensorsDataAPI.sharedInstance().trackInstallation("CSAppInstall")
            sensorsInited = true
        }
        if (!isPre) {
            // The distinct id is the product id followed by the device id. Example: product "p1"
            // and device "abc" give "p1abc".
            SensorsDataAPI.sharedInstance().identify("$productId${DeviceIdUtil.getDeviceId(application)}")
            SensorsDataAPI.sharedInstance().enableDataCollect()
        }
    }


    /**
     * 初始化友盟相关
     */
    private fun initUmeng(isPre: Boolean) {
        //是否允许友盟打印日志
        UMConfigure.setLogEnabled(enableLog)
        if (isPre) {
            if (umengPreInited) {
                return
            }
            // The channel comes from `DeviceIdUtil.getChannel`, not from `defaultChannel` or
            // `testChannel`.
            UMConfigure.preInit(
                application,
                umengAppId,
                DeviceIdUtil.getChannel(
                    application
                )
            )
            umengPreInited = true
        } else {
            //友盟
            if (umengInited) {
                return
            }
            // The crash config, with native logging off, is applied before `UMConfigure.init`.
            val bundle = Bundle()
            bundle.putBoolean("enableNativeLog", false);
            UMCrash.initConfig(bundle);

            UMConfigure.init(
                application,
                umengAppId,
                DeviceIdUtil.getChannel(
                    application
                ),
                UMConfigure.DEVICE_TYPE_PHONE,
                umengAppSecret
            )


            //微信
            PlatformConfig.setWeixin(wxAppId, wxSecretKey)
            //崩溃捕获
            // false自己捕获
            MobclickAgent.setCatchUncaughtExceptions(!debugBtnVisible)
            umengInited = true
        }
    }

    /**
     * Runs on the coroutine started in `initSdk`. In pre mode, sensitive APIs are disabled before
     * any other X5 setup.
     */
    private fun initX5(isPre: Boolean) {
        if (!tbsInited) {
            if (isPre) {
                QbSdk.disableSensitiveApi()
            }
            TbsLog.setWriteLogJIT(false)
            // An already loaded core ends the call here without setting `tbsInited`, so later
            // calls repeat these checks.
            if (QbSdk.isTbsCoreInited()) {
                return
            }

            // These loader settings must be applied through `initTbsSettings` before
            // `initX5Environment` starts loading.
            val map: MutableMap<String, Any> = mutableMapOf<String, Any>().also {
                it["use_speedy_classloader"] = true
                it["use_dexloader_service"] = true
            }

            QbSdk.initTbsSettings(map)
            // Both callbacks only log; their results, including whether the X5 core is in use, are
            // not stored.
            QbSdk.initX5Environment(application, object : QbSdk.PreInitCallback {

                override fun onCoreInitFinished() {
                    LogUtil.log("x5", "onCoreInitFinished")
                }

                override fun onViewInitFinished(isX5Core: Boolean) {
                    LogUtil.log("x5", "onViewInitFinished:$isX5Core")
                }
            })
            tbsInited = true
        }
    }

    fun isTestMode(): Boolean {
        return testMode
    }

    /**
     * 是否需要激活前申请手机状态权限
     */
    fun isPermissionRequestNeeded(): Boolean {
        return imeiActivateEnabled
    }

    /**
     * 是否需要预授权
     */
    fun needPreRequestPermission(): Boolean {
        return prePermissionEnabled
    }

    /**
     * Looks up this app's own package info on each call; a null `versionName` is returned as "".
     */
    fun getVersionName(): String {
        return application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
    }

    /**
     * 应用名
     */
    val appName: String
        get() = application.applicationInfo.loadLabel(application.packageManager).toString()

    /**
     * 权限申请记录的存储名
     */
    val prefsName: String
        get() = application.packageName + "_permission"

    /**
     * The click listener is attached even when the button is hidden; visibility follows
     * `debugBtnVisible` as set by `init`.
     */
    fun showDebugButton(activity: Activity, btn: DebugBtn) {
        //判断是否允许显示
        btn.visibility = if (debugBtnVisible) View.VISIBLE else View.GONE
        //跳转到DM界面
        btn.setBtnClick(object : DebugBtn.OnDebugClickListener {
            override fun onClick() {
                DMDialog.show(activity)
            }
        })
    }

    /**
     * Each setter assigns its field and returns the same instance for chaining. The fields are
     * public `var`s, so they can also be set directly. `init` reads the fields, not the setters.
     */
    class Builder {
        fun kleinAppId(kleinAppId: String): Builder {
            this.kleinAppId = kleinAppId
            return this
        }

        fun ksAppId(ksAppId: String): Builder {
            this.ksAppId = ksAppId
            return this
        }

        fun adExtraId(adExtraId: String): Builder {
            this.adExtraId = adExtraId
            return this
        }

        fun adExtraKey(adExtraKey: String): Builder {
            this.adExtraKey = adExtraKey
            return this
        }

        /**
         * 是否需要合规:默认需要合规[true]
         * @param needCompliance true此时需要初始化预初始化
         */
        fun needCompliance(needCompliance: Boolean): Builder {
            // With this true, `init` pre-initialises until the privacy agreement is stored.
            this.needCompliance = needCompliance
            return this
        }

        /**
         * 是否需要Imei的激活相应友盟激活[true]
         */
        fun needImeiActivate(needImeiActivate: Boolean): Builder {
            this.needImeiActivate = needImeiActivate
            return this
        }

        /**
         * 是否需要添加拉活[true]
         */
        fun needKeepLive(needKeepLive: Boolean): Builder {
            this.needKeepLive = needKeepLive
            return this
        }

        /**
         * 是否需要预授权[true]
         */
        fun needPrePermission(needPrePermission: Boolean): Builder {
            this.needPrePermission = needPrePermission
            return this
        }

        /**
         * 是否为测试环境[true]
         */
        fun isTestMode(isTestMode: Boolean): Builder {
            this.isTestMode = isTestMode
            return this
        }

        /**
         * 是否开启Debug模式[true]开启会显示开关按钮
         */
        fun isDebugMode(isDebugMode: Boolean): Builder {
            this.isDebugMode = isDebugMode
            return this
        }

        /**
         * 友盟appId
         * 默认的场景ID
         * 默认的渠道号
         * 测试环境的渠道号
         * 微信id
         * 微信密钥
         * 产品ID
         * 神策id
         */
        fun umengAppId(umengAppId: String): Builder {
            this.umengAppId = umengAppId
            return this
        }

        fun umengAppSecret(umengAppSecret: String): Builder {
            this.umengAppSecret = umengAppSecret
            return this
        }

        fun sceneId(sceneId: Int): Builder {
            this.sceneId = sceneId
            return this
        }

        fun defaultChannel(defaultChannel: String): Builder {
            this.defaultChannel = defaultChannel
            return this
        }

        fun testChannel(testChannel: String): Builder {
            this.testChannel = testChannel
            return this
        }

        fun wXAppId(wXAppId: String): Builder {
            this.wXAppId = wXAppId
            return this
        }

        fun wXSecretKey(wXSecretKey: String): Builder {
            this.wXSecretKey = wXSecretKey
            return this
        }

        fun productId(productId: String): Builder {
            this.productId = productId
            return this
        }

        fun sensorsUrl(sensorsUrl: String): Builder {
            this.sensorsUrl = sensorsUrl
            return this
        }

        fun csjAppId(csjAppId: String): Builder {
            this.csjAppId = csjAppId
            return this
        }

        fun adAppId(adAppId: String): Builder {
            this.adAppId = adAppId
            return this
        }

        fun adAppKey(adAppKey: String): Builder {
            this.adAppKey = adAppKey
            return this
        }

        fun buglyAppId(buglyAppId: String): Builder {
            this.buglyAppId = buglyAppId
            return this
        }

        fun bingomobiAppId(bingomobiAppId: String): Builder {
            this.bingomobiAppId = bingomobiAppId
            return this
        }

        fun shumengAppId(shumengAppId: String): Builder {
            this.shumengAppId = shumengAppId
            return this
        }

        fun sigmobAppId(sigmobAppId: String): Builder {
            this.sigmobAppId = sigmobAppId
            return this
        }

        fun sigmobAppKey(sigmobAppKey: String): Builder {
            this.sigmobAppKey = sigmobAppKey
            return this
        }

        fun iqiyiAppId(iqiyiAppId: String): Builder {
            this.iqiyiAppId = iqiyiAppId
            return this
        }

        fun gdtAppId(gdtAppId: String): Builder {
            this.gdtAppId = gdtAppId
            return this
        }

        fun sdkAppId(sdkAppId: String): Builder {
            this.sdkAppId = sdkAppId
            return this
        }


        fun baiduAppId(baiduAppId: String): Builder {
            this.baiduAppId = baiduAppId
            return this
        }

        fun enableLog(enableLog: Boolean): Builder {
            this.enableLog = enableLog
            return this
        }

        /**
         * 友盟AppId
         */
        var umengAppId: String = ""
        /**
         * 友盟AppSecret
         */
        var umengAppSecret: String = ""
        /**
         * sceneAd激励视频
         */
        var sceneId = 0
        /**
         * 非测试环境渠道号
         */
        var defaultChannel = ""

        /**
         * 测试环境渠道号
         */
        var testChannel = ""
        /**
         * 微信AppId
         */
        var wXAppId: String = ""
        /**
         * 微信SecretKey
         */
        var wXSecretKey: String = ""
        /**
         * 产品id
         */
        var productId: String = ""
        /**
         * 神策 URL
         */
        var sensorsUrl: String = ""
        /**
         * 是否开启Debug模式
         */
        var isDebugMode: Boolean = true
        /**
         * 是否开启测试环境
         */
        var isTestMode: Boolean = true
        /**
         * 是否启用合规接口
         */
        var needCompliance = true

        /**
         * 是否采用预激活
         */
        var needImeiActivate = false

        /**
         * 是否采用拉活
         */
        var needKeepLive = false

        /**
         * 是否采用预授权
         */
        var needPrePermission = false

        /**
         * Copied into `GameBusinessSdk.enableLog`, which controls the logger and the Umeng log
         * switch.
         */
        var enableLog = false

        /**
         * These ids default to "" and reach `SceneAdParams` unchanged through `GameBusinessSdk`'s
         * fields.
         */
        var csjAppId = ""
        var gdtAppId = ""
        var ksAppId = ""
        var kleinAppId = ""
        var bingomobiAppId = ""
        var iqiyiAppId = ""
        var sigmobAppId = ""
        var sigmobAppKey = ""
        var shumengAppId = ""
        var baiduAppId = ""
        var buglyAppId = ""

        /**
         * Copied into the object's `ad*` fields, which feed `buildSceneAdParams`.
         */
        var adAppKey = ""
        var adAppId = ""
        var adExtraId = ""
        var adExtraKey = ""

        /**
         * Copied into `GameBusinessSdk.sdkAppId` by `init`.
         */
        var sdkAppId = ""


    }
}
