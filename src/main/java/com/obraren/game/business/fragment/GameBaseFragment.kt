/*
 * Base fragment that hosts a game view and serves as the bridge's callback target. Once the view
 * exists, subclasses build the bridge interface and then the view, in that order. The bridge calls
 * record the game-load flag and whether back presses are taken over, and the fragment reports on
 * its host activity. Permission requests go through PermissionAskConfig, which logs and marks the
 * ask before passing the result on.
 */
package com.obraren.game.business.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obraren.game.business.bridge.IBridgeCallback
import com.obraren.game.business.bridge.IBridgeInterface
import unnamed.AdLog
import unnamed.EventTracker
import unnamed.PermissionAskConfig
import unnamed.PermissionResultListener

abstract class GameBaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId), IBridgeCallback {

    var bridgeInterface: IBridgeInterface? = null
    var bGameLoaded: Boolean = false
    private var takeOverBackPressed: Boolean = false

    /**
     * Both outcomes mark the same event key, so the ask is recorded whether it is granted or
     * denied; a null listener just skips forwarding.
     */
    private class PermissionCallbackImpl(private val callback: PermissionResultListener?) : PermissionAskConfig.PermissionAskCallback {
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
    }

    abstract fun initBridgeInterface()
    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bridge is built first so initView can already use bridgeInterface.
        initBridgeInterface()
        initView()
    }

    override fun getActivityInstance(): Activity? {
        return activity
    }

    override fun getContextInstance(): Context? {
        return context
    }

    override fun isActivityRunning(): Boolean {
        val act = getActivityInstance()
        // False when detached (activity null) or when the activity is finishing or destroyed.
        return (null != act && !act.isFinishing && !act.isDestroyed)
    }

    override fun gameBegin() {
    }

    override fun finishGameLaunch() {
        bGameLoaded = true
    }

    /**
     * The host must call this; true means handleBackPressed ran and the press is consumed.
     */
    open fun onBackPressed(): Boolean {
        if (takeOverBackPressed) {
            handleBackPressed()
            return true
        }
        return false
    }

    override fun takeOverBackPressed(enable: Boolean) {
        takeOverBackPressed = enable
    }

    override fun showNoNetworkDialog() {
    }

    /**
     * The fragment must be attached to a FragmentActivity, or the cast throws.
     */
    override fun requestPermission(permissions: Array<String>, callback: PermissionResultListener?) {
        PermissionAskConfig.Request.create(permissions.toList())
                .setCallback(PermissionCallbackImpl(callback))
                .ask(activity as FragmentActivity)
    }
}
