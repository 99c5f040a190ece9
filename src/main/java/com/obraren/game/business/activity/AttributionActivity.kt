/*
 * Runs the consent-then-attribution chain for an app launch and can then show a splash ad. If
 * privacy is already agreed the chain starts at agreePolicy; otherwise a pre-attribution call runs
 * first, then the SDK privacy check, and only its onAgree moves on. After consent the listener is
 * told, the SDK is initialised, an optional READ_PHONE_STATE request runs, and device activation
 * follows whether it was granted or denied. Attribution results go into AdShieldConfig, the device
 * is reported, shield flags are settled, and the listener's channelOff ends the chain.
 * GameBaseActivity builds this class as a plain object and drives it through startPrivacy, so the
 * shared activity field, not onCreate, supplies the context.
 */
package com.obraren.game.business.activity

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.obraren.game.bean.BaseData
import com.obraren.game.bean.ShieldConfigResponse
import com.obraren.game.business.ad.CommonAd
import com.obraren.game.business.api.GameBusinessSdk
import com.obraren.game.business.bridge.AgreePrivacyInterface
import com.obraren.game.net.RequestNetData
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean
import unnamed.AdListener
import unnamed.AdLog
import unnamed.AdShieldConfig
import unnamed.DeviceActivateCallback
import unnamed.EventTracker
import unnamed.PermissionAskConfig
import unnamed.PrivacyPolicyCallback
import unnamed.ShieldConfigCallback

class AttributionActivity : AppCompatActivity() {
    /**
     * Receives agreePrivacy and channelOff; when null both are skipped. It must be set before
     * startPrivacy, because agreePolicy can run straight away when consent was stored earlier.
     */
    private var agreePrivacyResult: AgreePrivacyInterface? = null

    /**
     * Cleared just before the phone-state request and set to true once attribution starts.
     */
    private var afterRequestPermission = false

    /**
     * Host used for the privacy dialog, the permission request and the ads; it is assigned in
     * onCreate or startPrivacy, and reading it before either throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        startCheckPrivacy()
    }

    fun setAgreePrivacyListener(agreePrivacyResult: AgreePrivacyInterface) {
        this.agreePrivacyResult = agreePrivacyResult
    }

    /**
     * Entry point when the class is used as a helper object rather than launched, so the caller's
     * activity stands in as context.
     */
    fun startPrivacy(activity: Activity) {
        this.activity = activity
        startCheckPrivacy()
    }

    private fun startCheckPrivacy() {
        // A stored agreement skips both the pre-attribution call and the dialog.
        if (AdShieldConfig.isPrivacyAgreed()) {
            AdLog.log("同意隐私政策")
            agreePolicy()
        } else {
            AdLog.log("预归因")
            // The privacy check is started only inside this callback, so pre-attribution always
            // finishes before the dialog can appear.
            SceneAdSdk.prejudgeNatureChannel { bean ->
                AdLog.log("预归因结束，检测是否弹出隐私弹窗")
                SceneAdSdk.checkPrivacyAgreement(activity, object : PrivacyPolicyCallback {
                    override fun onAgree() {
                        AdLog.log("同意隐私政策")
                        AdShieldConfig.setPrivacyAgreed(true)
                        agreePolicy()
                    }

                    // Codes 0, 1 and 2 are only logged and any other code is ignored; only onAgree
                    // continues the chain.
                    override fun onDialogEvent(event: Int) {
                        when (event) {
                            0 -> AdLog.log("隐私政策弹窗展示")
                            1 -> AdLog.log("隐私政策弹窗点击同意")
                            2 -> AdLog.log("隐私政策弹窗点击拒绝")
                        }
                    }
                })
            }

        }
    }

    private fun agreePolicy() {
        AdShieldConfig.setPrivacyAgreed(true)
        // 同意隐私政策将调起回调
        agreePrivacyResult?.agreePrivacy()
        // The listener hears about consent before the SDK is initialised.
        GameBusinessSdk.initSdk(false)
        // 应该先判断是否需要获取权限后，再发起深度归因（无论是否被拒绝）
        requestPermission()
    }

    private fun requestPermission() {

        // When no request is needed, attribution starts at once.
        if (!GameBusinessSdk.isPermissionRequestNeeded()) {
            AdLog.log("不需要权限申请")
            afterRequestPermission()
            return
        }
        afterRequestPermission = false

        var permissionsRequest = arrayListOf<String>()

        permissionsRequest.add(
            Manifest.permission.READ_PHONE_STATE,
        )

        // Below API 23 permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请权限
            if (EventTracker.shouldAskPermission("splash_permission")) {
                // Grant and denial both mark "splash_permission" as asked and both continue to
                // attribution, so the outcome never blocks the chain.
                val request = PermissionAskConfig.Request
                    .create(permissionsRequest)
                    .setCallback(object : PermissionAskConfig.PermissionAskCallback {
                        override fun onGranted() {
                            AdLog.log("同意权限申请")
                            EventTracker.markPermissionAsked("splash_permission")
                            afterRequestPermission()
                        }

                        override fun onDenied() {
                            AdLog.log("拒绝权限申请")
                            EventTracker.markPermissionAsked("splash_permission")
                            afterRequestPermission()

                        }
                    })
                // The cast throws ClassCastException unless the host is a FragmentActivity; an
                // AppCompatActivity such as GameBaseActivity qualifies.
                request.ask(activity as FragmentActivity)
            } else {
                afterRequestPermission()
            }

        } else {
            afterRequestPermission()
        }
    }

    /**
     * 深度归因上报(无论是否被拒绝权限都要发起深度归因)
     */
    private fun afterRequestPermission() {
        afterRequestPermission = true
        AdLog.log("权限申请完成，正式归因")
        SceneAdSdk.deviceActivate(1, object : DeviceActivateCallback {
            override fun onDeviceActivate(bean: DeviceActivateBean?) {
                // A null bean or code -1 stores nothing, yet afterDeviceActive still runs, so the
                // listener always gets channelOff.
                if (bean != null && bean.code == -1) {
                    //深度归因失败
                    AdLog.log("归因失败/无网络/特殊原因")
                } else if (bean != null) {
                    //深度归因成功
                    val sameChannel = bean.activityChannel == AdShieldConfig.getActivityChannel()
                    // A channel mismatch is only logged and changes no state.
                    if (!sameChannel) {
                        AdLog.log("归因渠道不同于活动渠道，上报神策属性")
                    }
                    // A null or blank channel keeps the stored one, since null compared with false
                    // is not equal.
                    if (bean.activityChannel?.isBlank() == false) {
                        AdLog.log("归因渠道：" + bean.activityChannel)
                        AdShieldConfig.setActivityChannel(bean.activityChannel)
                    }
                    AdLog.log("归因是否自然量：" + bean.isNatureChannel)
                    // The nature flag is stored even when the channel was blank.
                    AdShieldConfig.setNatureChannel(bean.isNatureChannel)
                }

                afterDeviceActive()
            }
        })
    }

    /**
     * Reports the device first, then settles the ad-shield and store-check flags and calls
     * channelOff in every branch.
     */
    private fun afterDeviceActive() {
        //1.上报设备
        reportDevice()
        //2.获取屏蔽开关
        if (AdShieldConfig.isNatureUser()) {
            // The server is asked only for nature users; every other path resets both flags to
            // false.
            RequestNetData.postShieldConfig(object : ShieldConfigCallback {
                override fun onResult(data: BaseData?) {
                    if (data != null) {
                        // An unchecked cast, so any other BaseData subtype throws; missing fields
                        // default to false.
                        with(data as ShieldConfigResponse) {
                            AdShieldConfig.setAdvertShield(this.data?.advertShield ?: false)
                            AdShieldConfig.setStoreCheckHide(this.data?.storeCheckHide ?: false)
                            agreePrivacyResult?.channelOff(AdShieldConfig.isNatureUser())
                        }
                    } else {
                        AdShieldConfig.setAdvertShield(false)
                        AdShieldConfig.setStoreCheckHide(false)
                        agreePrivacyResult?.channelOff(AdShieldConfig.isNatureUser())
                    }
                }
            })
        } else {
            AdShieldConfig.setAdvertShield(false)
            AdShieldConfig.setStoreCheckHide(false)
            agreePrivacyResult?.channelOff(AdShieldConfig.isNatureUser())
        }
    }

    private fun reportDevice() {
        AdLog.log("归因上报服务器")
        RequestNetData.postSilently()
    }


    /**
     * Clears the container, loads the ad for the given position into it, and shows or closes the
     * splash as status codes arrive.
     */
    fun showSplashAd(position: String, viewGroup: ViewGroup, listener: SplashCloseListener?) {
        AdLog.log("展示开屏广告")
        viewGroup.removeAllViews()

        val workerParams = AdWorkerParams()
        workerParams.bannerContainer = viewGroup

        CommonAd.loadAd(activity, position, workerParams, object : AdListener() {
            override fun onAdStatus(eventCode: Int) {
                // 1 时展示广告；2、5~9 时结束开屏
                when (eventCode) {
                    1 -> {
                        viewGroup.visibility = View.VISIBLE
                        CommonAd.showAd(activity, position)
                    }
                    2, 5, 6, 7, 8, 9 -> {
                        viewGroup.removeAllViews()
                        viewGroup.visibility = View.INVISIBLE
                        // The dismissed flag is set before the listener fires, so the listener
                        // already sees it.
                        AdShieldConfig.setSplashDismissed(true)
                        listener?.onSplashClose()
                    }
                }
            }

            override fun onEcpm(ecpm: Double) {
            }

        })
    }

    interface SplashCloseListener {
        fun onSplashClose()
    }

}
