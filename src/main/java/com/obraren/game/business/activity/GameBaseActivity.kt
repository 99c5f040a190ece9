/*
 * Abstract base for game screens that fixes the startup order: beforeContentView, setContentView,
 * initView, an optional storage-permission request, and then the privacy and attribution chain.
 * That chain runs in an AttributionActivity helper created with this activity as host. Its
 * callbacks are forwarded to the afterAgreePrivacy and afterDeviceActivate hooks, after which an
 * app-unusable check runs. Splash ads go through the same helper, and the back key is routed to
 * gameFragment first.
 */
package com.obraren.game.business.activity

import android.Manifest
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obraren.game.business.api.GameBusinessSdk
import com.obraren.game.business.bridge.AgreePrivacyInterface
import com.obraren.game.business.fragment.GameBaseFragment
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import unnamed.AdLog
import unnamed.AppUnusableCallback
import unnamed.EventTracker
import unnamed.PermissionAskConfig
import unnamed.PermissionResultListener

/**
 * The layout id goes to the AppCompatActivity constructor and is also set explicitly after
 * beforeContentView.
 */
abstract class GameBaseActivity(private val contentLayoutId: Int) : AppCompatActivity(contentLayoutId) {
    private var attributionActivity: AttributionActivity? = null

    open fun beforeContentView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeContentView()
        setContentView(contentLayoutId)
        initView()
        // Either outcome of the storage request still goes on to checkPrivacy; a denial only adds
        // a toast.
        if (GameBusinessSdk.needPreRequestPermission()) {
            preRequestPermission()
        } else {
            checkPrivacy()
        }
    }

    private fun preRequestPermission() {
        requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionResultListener {
            override fun onFail() {
                Toast.makeText(this@GameBaseActivity, "拒绝权限可能会导致设备号不一致问题", Toast.LENGTH_SHORT).show()
                checkPrivacy()
            }

            override fun onSuccess() {
                checkPrivacy()
            }

        })
    }

    private fun checkPrivacy() {
        // A new helper is built on each call and is never started through an Intent, so its
        // onCreate does not run; startPrivacy(this) gives it its context.
        attributionActivity = AttributionActivity()
        attributionActivity?.setAgreePrivacyListener(object : AgreePrivacyInterface {
            override fun agreePrivacy() {
                AdLog.log("同意隐私回调")
                afterAgreePrivacy()
            }

            override fun channelOff(isNatureUser: Boolean) {
                AdLog.log("归因结束回调")
                // The subclass hook runs before the unusable check.
                afterDeviceActivate()
                //检测是否需要注销账户
                checkLogout()
            }

        })
        attributionActivity?.startPrivacy(this)
    }

    override fun onBackPressed() {
        // super runs unless a fragment consumes the press.
        if (gameFragment?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    /**
     * 同意隐私政策之后，进行业务方相关的操作
     */
    abstract fun afterAgreePrivacy()

    /**
     * 归因上报服务器完成
     */
    abstract fun afterDeviceActivate()

    /**
     * 检测应用是否不可用
     */
    private fun checkLogout() {
        SceneAdSdk.checkAppUnusable(this, object : AppUnusableCallback {
            override fun onAppUnusable(isAppUnusable: Boolean) {
                //是否需要注销一些帐号数据
            }

            override fun onChecked() {
                //是否检测完成
            }

        })
    }

    /**
     * 初始化控件
     */
    abstract fun initView()

    /**
     * 由gameFragment处理返回键逻辑
     */
    abstract val gameFragment: GameBaseFragment?

    fun requestPermission(permissions: Array<String>, callback: PermissionResultListener?) {
        // Both outcomes mark the same "splash_permission" key that gates AttributionActivity's
        // phone-state request.
        val request = PermissionAskConfig.Request.create(permissions.asList()).setCallback(object : PermissionAskConfig.PermissionAskCallback {
            override fun onGranted() {
                AdLog.log("同意权限申请")
                EventTracker.markPermissionAsked("splash_permission")
                callback?.onSuccess()
            }

            override fun onDenied() {
                AdLog.log("拒绝权限申请")
                EventTracker.markPermissionAsked("splash_permission")
                callback?.onFail()
            }
        })
        // Asking from this activity meets the FragmentActivity requirement seen in
        // AttributionActivity.
        request.ask(this)
    }

    fun showSplash(position: String, viewGroup: ViewGroup) {
        // Does nothing until checkPrivacy has created the helper; when the splash closes,
        // closeSplashAd runs.
        attributionActivity?.showSplashAd(position, viewGroup, object : AttributionActivity.SplashCloseListener {
            override fun onSplashClose() {
                closeSplashAd()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 关闭开屏广告，执行一些操作
     */
    abstract fun closeSplashAd()
}
