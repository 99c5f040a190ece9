/*
 * Hosts the Cocos engine's GL surface inside this fragment's layout and sends game commands to it
 * as script strings. initView creates the surface, adds it to the container, starts the crash
 * reporter and registers this fragment as the script bridge. It must run before any member that
 * reads glSurfaceView. Every script call is queued onto the GL thread through runOnGLThread. The
 * lifecycle callbacks send the resume and pause scripts only once bGameLoaded is set.
 */
package com.obraren.game.cocos

import android.view.ViewGroup
import com.obraren.game.business.R
import com.obraren.game.business.fragment.GameCocosFragment
import org.cocos2dx.javascript.BuglyReporter
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.cocos2dx.lib.ICocosBridge

/**
 * The Cocos game screen: starts the engine's view in its layout and runs the bridge's script calls
 * on the engine's GL thread.
 */
class MainCocosFragment : GameCocosFragment(R.layout.fragment_main_cocos), ICocosBridge {
    /**
     * Set in initView; reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var glSurfaceView: Cocos2dxGLSurfaceView

    override fun initView() {
        glSurfaceView = Cocos2dxGLSurfaceView(requireContext())
        requireView().findViewById<ViewGroup>(R.id.cocos_container).addView(glSurfaceView)
        BuglyReporter.init()
        Cocos2dxJavascriptJavaBridge.init(this)
    }

    override fun getGLSurfaceView(): Cocos2dxGLSurfaceView = glSurfaceView

    override fun runOnGLThread(r: Runnable) {
        glSurfaceView.queueEvent(r)
    }

    override fun setKeepScreenOn(keepScreenOn: Boolean) {
        glSurfaceView.keepScreenOn = keepScreenOn
    }

    override fun getFeedAdContainer(): ViewGroup? = view?.findViewById(R.id.feed_ad_container)

    override fun evaluateJavascript(evaluateValue: String) {
        // evalString is queued instead of called directly, so the script runs on the GL thread
        // whatever thread calls this.
        runOnGLThread { Cocos2dxJavascriptJavaBridge.evalString(evaluateValue) }
    }

    override fun handleBackPressed() {
        evaluateJavascript("onBackPressed()")
    }

    override fun reload() {
        evaluateJavascript("cc.game.restart()")
    }

    override fun onResume() {
        super.onResume()
        // Skipped while bGameLoaded is false, so the game hears resume and pause only after it has
        // loaded.
        if (bGameLoaded) evaluateJavascript("onResume()")
    }

    override fun onPause() {
        super.onPause()
        if (bGameLoaded) evaluateJavascript("onPause()")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The surface is released together with the view. The field keeps the old object, and a
        // later initView replaces it with a new surface.
        glSurfaceView.onDestroy()
    }
}
