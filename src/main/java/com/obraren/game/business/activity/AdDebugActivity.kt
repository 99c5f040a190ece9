/*
 * Debug screen for loading and showing ads on demand: each of three buttons reads a position id
 * from its text field and passes it to one of three show methods. Every show method rejects an
 * empty id or a request already in flight, hands the previous worker to destroyLater, builds a new
 * AdWorker with a listener and calls load. The listener shows the ad once it loads and clears the
 * loading flag on load or on failure. The containers must be looked up in onCreate before any
 * button can start a request, and onDestroy releases whichever workers exist.
 */
package com.obraren.game.business.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.obraren.game.business.R
import com.obraren.game.business.ad.CommonAd
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import unnamed.AdEventListener
import unnamed.AdWorker

/**
 * Debug screen that loads and shows splash, video and feed ads for a position id typed in by hand.
 */
class AdDebugActivity : AppCompatActivity(R.layout.activity_ad_debug) {

    /**
     * Each flag is set to true right after load() and cleared only in onAdFailed or onAdLoaded, so
     * while it is true, further clicks on that button are ignored.
     */
    private var mSplashAdLoading = false
    private var mVideoAdLoading = false
    private var mFeedAdLoading = false
    /**
     * Each field holds only the latest worker of its kind and is replaced on every accepted
     * request.
     */
    private var mSplashAdWorker: AdWorker? = null
    private var mVideoAdWorker: AdWorker? = null
    private var mFeedAdWorker: AdWorker? = null

    /**
     * Both containers are null until onCreate assigns them, and until then the safe calls on them
     * do nothing.
     */
    var splashAdContainer: ViewGroup? = null
    var feedAdContainer: ViewGroup? = null

    /**
     * An empty field returns at the first guard, and an id typed while a feed load is still
     * pending returns at the second.
     */
    private fun showFeedAd(position: String?) {
        if (TextUtils.isEmpty(position)) return
        if (mFeedAdLoading) return
        val params = AdWorkerParams()
        // The feed container is passed as bannerContainer, and the listener below also clears and
        // shows or hides this same view.
        params.bannerContainer = feedAdContainer
        // The old worker goes to destroyLater before the field is overwritten, so it is not lost
        // while still held.
        mFeedAdWorker?.destroyLater()
        mFeedAdWorker = AdWorker(
            this,
            SceneAdRequest(position),
            params,
            object : AdEventListener() {
                // Empties and hides the container; it is called when the ad closes, is skipped or
                // its video finishes.
                fun hideContainer(){
                    feedAdContainer?.removeAllViews()
                    feedAdContainer?.visibility = View.GONE
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    hideContainer()
                }

                override fun onAdFailed(msg: String?) {
                    super.onAdFailed(msg)
                    mFeedAdLoading = false
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    LogUtils.e(TAG, "onAdLoaded")
                    // The container is emptied and made visible before show, so views from an
                    // earlier feed ad are not left next to the new one.
                    feedAdContainer?.removeAllViews()
                    feedAdContainer?.visibility = View.VISIBLE
                    // This reads the field rather than a local; the field is assigned before
                    // load() is called, so it already points at this listener's worker.
                    mFeedAdWorker?.show(this@AdDebugActivity)
                    mFeedAdLoading = false
                }

                override fun onAdShowFailed() {
                    super.onAdShowFailed()
                }

                override fun onAdShowed() {
                    super.onAdShowed()
                    LogUtils.e(TAG, "onAdShowed")
                }

                override fun onRewardFinish() {
                    super.onRewardFinish()
                }

                override fun onSkippedVideo() {
                    super.onSkippedVideo()
                    hideContainer()
                }

                override fun onStimulateSuccess() {
                    super.onStimulateSuccess()
                }

                override fun onVideoFinish() {
                    super.onVideoFinish()
                    hideContainer()
                }

                override fun onAdShowFailed(errorInfo: ErrorInfo?) {
                    super.onAdShowFailed(errorInfo)
                }
            }
        )
        // The flag is raised after load() to mark this request as in flight until a load or fail
        // callback clears it.
        mFeedAdWorker?.load()
        mFeedAdLoading = true
    }

    /**
     * Works like showFeedAd but against the splash container and flag; here the old worker is
     * destroyed before the params are built.
     */
    private fun showSplashAd(position: String?) {
        if (TextUtils.isEmpty(position)) return
        if (mSplashAdLoading) return
        mSplashAdWorker?.destroyLater()
        val params = AdWorkerParams()
        params.bannerContainer = splashAdContainer
        mSplashAdWorker = AdWorker(
            this,
            SceneAdRequest(position),
            params,
            object : AdEventListener() {
                fun hideContainer(){
                    splashAdContainer?.removeAllViews()
                    splashAdContainer?.visibility = View.GONE
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    hideContainer()
                }

                override fun onAdFailed(msg: String?) {
                    super.onAdFailed(msg)
                    mSplashAdLoading = false
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    LogUtils.e(TAG, "onAdLoaded")
                    splashAdContainer?.removeAllViews()
                    splashAdContainer?.visibility = View.VISIBLE
                    mSplashAdWorker?.show(this@AdDebugActivity)
                    mSplashAdLoading = false
                }

                override fun onAdShowFailed() {
                    super.onAdShowFailed()
                }

                override fun onAdShowed() {
                    super.onAdShowed()
                    LogUtils.e(TAG, "onAdShowed")
                }

                override fun onRewardFinish() {
                    super.onRewardFinish()
                }

                override fun onSkippedVideo() {
                    super.onSkippedVideo()
                    hideContainer()
                }

                override fun onStimulateSuccess() {
                    super.onStimulateSuccess()
                }

                override fun onVideoFinish() {
                    super.onVideoFinish()
                    hideContainer()
                }

                override fun onAdShowFailed(errorInfo: ErrorInfo?) {
                    super.onAdShowFailed(errorInfo)
                }
            }
        )
        mSplashAdWorker?.load()
        mSplashAdLoading = true
    }

    /**
     * Passes no container, only default AdWorkerParams, and logs every event prefixed with the id,
     * so id 42 logs lines such as "42:onAdLoaded".
     */
    private fun showVideoAd(position: String?) {
        if (TextUtils.isEmpty(position)) return
        if (mVideoAdLoading) return
        mVideoAdWorker?.destroyLater()
        mVideoAdWorker = AdWorker(
            this,
            SceneAdRequest(position),
            AdWorkerParams(),
            object : AdEventListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    LogUtils.e(TAG, "$position:onAdClicked")
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    LogUtils.e(TAG, "$position:onAdClosed")
                }

                // A failed load clears the flag, so the same or another id can be tried again
                // right away.
                override fun onAdFailed(msg: String?) {
                    super.onAdFailed(msg)
                    mVideoAdLoading = false
                    LogUtils.e(TAG, "$position:onAdFailed:$msg")
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // The video ad is shown as soon as it loads, and the flag is then cleared so
                    // the button accepts a new id.
                    mVideoAdWorker?.show(this@AdDebugActivity)
                    mVideoAdLoading = false
                    LogUtils.e(TAG, "$position:onAdLoaded")
                }

                override fun onAdShowFailed() {
                    super.onAdShowFailed()
                    LogUtils.e(TAG, "$position:onAdShowFailed")
                }

                override fun onAdShowed() {
                    super.onAdShowed()
                    LogUtils.e(TAG, "$position:onAdShowed")
                }

                override fun onRewardFinish() {
                    super.onRewardFinish()
                    LogUtils.e(TAG, "$position:onRewardFinish")
                }

                override fun onSkippedVideo() {
                    super.onSkippedVideo()
                }

                override fun onStimulateSuccess() {
                    super.onStimulateSuccess()
                    LogUtils.e(TAG, "$position:onStimulateSuccess")
                }

                override fun onVideoFinish() {
                    super.onVideoFinish()
                    LogUtils.e(TAG, "$position:onVideoFinish")
                }

                override fun onAdShowFailed(errorInfo: ErrorInfo?) {
                    super.onAdShowFailed(errorInfo)
                    LogUtils.e(TAG, "$position:onAdShowFailed:${errorInfo?.message}")
                }
            }
        )
        mVideoAdWorker?.load()
        mVideoAdLoading = true
    }

    /**
     * CommonAd.init() runs before any click listener exists, so it has been called before any
     * AdWorker is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonAd.init()
        splashAdContainer = findViewById(R.id.splash_ad_container)
        feedAdContainer = findViewById(R.id.feed_ad_container)
        findViewById<Button>(R.id.btn_splash_debug).setOnClickListener {
            // The EditText is read at click time, so the current text is used; toString() never
            // yields null, and an empty string is stopped by the guard in the show method.
            val id = findViewById<EditText>(R.id.et_splash_id)
            showSplashAd(id.text.toString())
        }
        findViewById<Button>(R.id.btn_video_debug).setOnClickListener {
            val id = findViewById<EditText>(R.id.et_video_id)
            showVideoAd(id.text.toString())
        }
        findViewById<Button>(R.id.btn_feed_debug).setOnClickListener {
            val id = findViewById<EditText>(R.id.et_feed_id)
            showFeedAd(id.text.toString())
        }
    }

    /**
     * Each worker that was ever created is passed to destroyLater; kinds never requested stay null
     * and are skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSplashAdWorker?.destroyLater()
        mVideoAdWorker?.destroyLater()
        mFeedAdWorker?.destroyLater()
    }

    companion object {
        /**
         * Shared tag for all LogUtils.e calls on this screen.
         */
        const val TAG = "AdDebug"
    }
}
