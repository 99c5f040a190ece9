/*
 * Loads, shows and releases ads keyed by a position string, and passes each worker event on to the
 * caller's AdListener along with a numeric status code. loadAd and loadFeedAd both go through
 * requestAd, which either builds and loads a new AdWorker or takes a preloaded one from
 * AdPreloader. Three maps share the per-position state: the worker, a loading flag and a loaded
 * flag. showAd and showFeedAd act only after onAdLoaded has set the loaded flag. A feed ad gets a
 * hidden FrameLayout inside the caller's container, is shown as soon as it loads, and reports its
 * measured size through onFeedAdLayout; showFeedAd then moves that container and makes it visible.
 */
package com.obraren.game.business.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.IAdListener
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import unnamed.AdListener
import unnamed.AdLog
import unnamed.AdPreloader
import unnamed.AdShieldConfig
import unnamed.AdWorker
import unnamed.ScreenUtils

object CommonAd {

    /** 协程scope */
    private val scope = CoroutineScope(Dispatchers.Default)
    private var destroyed = false //是否已经摧毁
    /**
     * Holds at most one worker per position; showAd, showFeedAd, hideFeedAd and the feed callback
     * all look the worker up here.
     */
    private var adWorkers: MutableMap<String, AdWorker?> = mutableMapOf()
    /**
     * A position with no entry reads as not loaded through isLoaded; destroy clears every entry.
     */
    private var loadedMap: MutableMap<String, Boolean> = mutableMapOf()
    private var loadingMap: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * 请求广告
     */
    private fun requestAd(
        activity: Activity,
        position: String,
        params: AdWorkerParams? = null,
        adListener: AdListener,
        feedListenerC: AdListener? = null
    ) {
        // This is a var because it is reassigned to the new or preloaded worker below. The
        // listener object captures the variable itself, so its onAdClosed sees that new worker
        // rather than the value read here.
        var adWorker = adWorkers[position]
        // An ad already loaded for this position is not requested again. The loaded callbacks are
        // replayed at once instead, with the feed listener first so a feed ad is shown; a null
        // worker only skips onEcpm.
        if (isLoaded(position)) { //说明已经加载完成
            if (adWorker != null) {
                adWorker.adInfo?.let { info ->
                    adListener.onEcpm(info.ecpm)
                }
            }
            feedListenerC?.onAdLoaded()
            adListener.onAdLoaded()
            adListener.onAdStatus(1)
            return
        }
        AdLog.log("加载GG：$position")
        // A load still running for this position is replaced below, so its worker is released.
        if (isLoading(position)) adWorker?.destroyLater()
        // The flags are set before the worker exists, so a failure that is reported during load()
        // can still reset them.
        loadingMap[position] = true
        loadedMap[position] = false
        // Status codes sent to onAdStatus: 1 loaded, 2 failed, 3 clicked, 4 showed, 5 show failed,
        // 6 closed, 7 video finished, 8 stimulate success, 9 reward finished. onSkippedVideo sends
        // no status.
        val adListenerC = object : IAdListener {
            override fun onAdShowed() {
                // A shown ad no longer counts as loaded, so showAd refuses it and the next
                // requestAd starts a fresh load. The worker itself stays in the map until it
                // closes.
                loadingMap[position] = false
                loadedMap[position] = false
                adListener.onAdShowed()
                adListener.onAdStatus(4)
                AdLog.log("$position:onAdShowed")
            }

            override fun onAdShowFailed() {
                loadingMap[position] = false
                loadedMap[position] = false
                // With the entry gone, showAd logs that no resource exists, and a later loadFeedAd
                // for this position creates a new container.
                adWorkers.remove(position)
                adListener.onAdShowFailed()
                adListener.onAdStatus(5)
                AdLog.log("$position:onAdShowFailed")
            }

            // The flags are left alone here because onAdShowed already cleared them.
            override fun onAdClosed() {
                adListener.onAdClosed()
                adListener.onAdStatus(6)
                // A worker loaded for the position since this one showed stays; this one is done.
                if (adWorkers[position] === adWorker) adWorkers.remove(position)
                adWorker?.destroyLater()
                AdLog.log("$position:onAdClosed")
            }

            // After a failure the worker is dropped, so the next request for this position builds
            // a new one.
            override fun onAdFailed(msg: String) {
                loadedMap[position] = false
                loadingMap[position] = false
                adWorkers.remove(position)
                adListener.onAdFailed(msg)
                adListener.onAdStatus(2)
                AdLog.log("$position:onAdFailed")
            }

            override fun onAdLoaded() {
                // This is set before feedListenerC runs, because that listener checks isLoaded and
                // only logs when the flag is false.
                loadedMap[position] = true
                loadingMap[position] = false
                // The worker is read when the callback fires. A preloaded worker is stored only after
                // the preloader branch returns; a callback fired before that finds no entry and skips
                // onEcpm.
                val workerInner = adWorkers[position]
                if (workerInner?.adInfo != null) {
                    val info = workerInner.adInfo
                    info?.let { adListener.onEcpm(it.ecpm) }
                }
                feedListenerC?.onAdLoaded()
                adListener.onAdLoaded()
                adListener.onAdStatus(1)
                AdLog.log("$position:onAdLoaded")
            }

            override fun onAdClicked() {
                adListener.onAdClicked()
                adListener.onAdStatus(3)
                AdLog.log("$position:onAdClicked")
            }

            override fun onSkippedVideo() {
                adListener.onSkippedVideo()
                AdLog.log("$position:onSkippedVideo")
            }

            override fun onVideoFinish() {
                adListener.onVideoFinish()
                adListener.onAdStatus(7)
                AdLog.log("$position:onVideoFinish")
            }

            override fun onStimulateSuccess() {
                adListener.onStimulateSuccess()
                adListener.onAdStatus(8)
                AdLog.log("$position:onStimulateSuccess")
            }

            override fun onRewardFinish() {
                adListener.onRewardFinish()
                adListener.onAdStatus(9)
                AdLog.log("$position:onRewardFinish")
            }

        }

        // On this path load() is not called and the preloader receives the listener and the
        // activity. The worker is stored at the end of the method.
        if (AdPreloader.hasPreloaded(position)) {
            adWorker = AdPreloader.getPreloadedWorker(position)
            AdPreloader.setListener(position, adListenerC)
            AdPreloader.attachActivity(position, activity)
        } else {
            adWorker = AdWorker(activity, SceneAdRequest(position), params, adListenerC)
            // Stored before load(), so a failure that load() reports at once removes it again.
            adWorkers[position] = adWorker
            adWorker.load()
            // This return keeps the store after the if from running a second time for a newly
            // built worker.
            return
        }
        adWorkers[position] = adWorker
    }

    /** Makes the ad helper usable again after destroy(). */
    fun init() {
        destroyed = false
    }

    /** With the ad shield on, no position loads. */
    fun isBlocked(position: String): Boolean = AdShieldConfig.isEnabled()

    fun isLoaded(position: String): Boolean {
        // This is the same as loadedMap[position] == true; the !! is reached only after
        // containsKey has found the key.
        return loadedMap.containsKey(position) && loadedMap[position]!!
    }

    fun showAd(activity: Activity, position: String) {
        // An empty map gets its own log message, separate from the case of a position that has no
        // loaded worker.
        if (adWorkers.isEmpty()) {
            AdLog.log("没有GG位资源，检查是否有加载GG")
            return
        }
        val adWorker = adWorkers[position]
        if (adWorker != null && isLoaded(position)) {
            // show is posted to the main dispatcher, so showAd returns before the ad appears.
            scope.launch(Dispatchers.Main) {
                adWorker.show(activity)
            }
        } else {
            AdLog.log("没有对应GG位资源/GG还未加载完成")
        }
    }


    fun destroy() {
        // Until the next feed load starts, feed onAdLoaded callbacks return early.
        destroyed = true
        // Each worker is released before the maps are cleared; after that every position reads as
        // neither loading nor loaded.
        adWorkers.keys.forEach {
            adWorkers[it]?.destroyLater()
        }
        adWorkers.clear()
        loadingMap.clear()
        loadedMap.clear()
    }

    fun isLoading(position: String): Boolean {
        return loadingMap.containsKey(position) && loadingMap[position]!!
    }

    /**
     * JSON keys: position, x, y and bottom. optString and optInt fall back to an empty string and
     * 0 when a key is missing. Nothing happens unless the worker for the position exists and is
     * loaded.
     */
    fun showFeedAd(jsonObject: JSONObject) {
        val positionId: String = jsonObject.optString("position")
        val adWorker = adWorkers[positionId]
        if (adWorker != null) {
            if (isLoaded(positionId)) {
                scope.launch(Dispatchers.Main) {
                    val workerParams: AdWorkerParams? = adWorker.workerParams
                    workerParams?.bannerContainer?.let { banner ->
                        var x: Int = jsonObject.optInt("x")
                        var y: Int = jsonObject.optInt("y")
                        val bottom = jsonObject.optBoolean("bottom")
                        if (bottom) {
                            // When bottom is true, y is replaced so the container's lower edge
                            // meets the screen's lower edge. For example, with a screen height of
                            // 1920 and a banner of 300, y becomes 1620.
                            y = ScreenUtils.getScreenHeight(banner) - banner.height
                        }
                        // A zero-duration animation sets the view's x and y in one step. The
                        // container was added INVISIBLE, so it only appears here.
                        banner.animate()
                            .setDuration(0)
                            .x(x.toFloat())
                            .y(y.toFloat())
                            .start()
                        banner.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    fun hideFeedAd(jsonObject: JSONObject, adsContainer: ViewGroup) {
        // The lookup and all the view changes run inside the main-dispatcher coroutine, so
        // hideFeedAd returns before the container is removed.
        scope.launch(Dispatchers.Main) {
            val positionId: String = jsonObject.optString("position")
            val adWorker = adWorkers[positionId]
            if (adWorker != null) {
                val workerParams: AdWorkerParams = adWorker.workerParams
                val banner = workerParams.bannerContainer
                banner?.let {
                    banner.removeAllViews()
                    adsContainer.removeView(banner)
                }
                // The worker is released and its entry removed, so a later loadFeedAd for this
                // position builds a new container and a new worker.
                adWorker.destroyLater()
                adWorkers.remove(positionId)
            }
        }
    }

    fun loadAd(activity: Activity, position: String, adWorkerParams: AdWorkerParams?, listener: AdListener) {
        requestAd(activity, position, adWorkerParams, listener, null)
    }

    fun loadFeedAd(activity: Activity, adsContainer: ViewGroup, jsonObject: JSONObject, listener: AdListener) {
        // A width of 0 or a missing width becomes MATCH_PARENT; a width of 600 gives a container
        // 600 pixels wide. layoutInfo starts with the position and later gains status, width and
        // height.
        val positionId: String = jsonObject.optString("position")
        val tmpWidth: Int = jsonObject.optInt("width")
        val width = if (tmpWidth == 0) ViewGroup.LayoutParams.MATCH_PARENT else tmpWidth
        val layoutInfo = JSONObject()
        layoutInfo.put("position", positionId)
        val adWorker = adWorkers[positionId]
        // requestAd calls this listener's onAdLoaded before the caller's. It shows the worker and
        // then reports the container's size through onFeedAdLayout.
        val feedListenerC = object : AdListener() {
            override fun onAdLoaded() {
                if (destroyed) return
                if (!isLoaded(positionId)) {
                    AdLog.log("信息流未加载完成")
                } else {
                    // The worker is read from the map when the callback fires, not captured at the
                    // time loadFeedAd is called.
                    adWorkers[positionId]?.let { worker ->
                        val workerParams = worker.workerParams
                        if (workerParams != null) {
                            val banner = workerParams.bannerContainer
                            banner?.let { banner1 ->
                                worker.show(activity)
                                // Posting runs the measurement after the current main-thread work,
                                // which gives the view a chance to lay out what show added.
                                banner.post(object : Runnable {
                                    override fun run() {
                                        try {
                                            layoutInfo.put("status", 9)
                                            layoutInfo.put("width", width)
                                            val height: Int = banner1.height
                                            layoutInfo.put("height", height)
                                            if (height <= 0) {
                                                // 高度未确定时等待布局完成后再回调
                                                val observerListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                                                    override fun onGlobalLayout() {
                                                        val height: Int = banner1.height
                                                        // Only heights above 10 pixels are reported. A
                                                        // layout pass that measures 1 to 10 leaves the
                                                        // listener in place for the next pass.
                                                        if (height > 10) {
                                                            try {
                                                                layoutInfo.put("height", height)
                                                                listener.onFeedAdLayout(layoutInfo)
                                                            } catch (e1: JSONException) {
                                                                e1.printStackTrace()
                                                            }
                                                            // The listener removes itself through the tag, which
                                                            // holds whichever listener was registered last at
                                                            // the point below.
                                                            val tag: Any? = banner.tag
                                                            if (tag is ViewTreeObserver.OnGlobalLayoutListener) {
                                                                banner.viewTreeObserver
                                                                    .removeOnGlobalLayoutListener(tag)
                                                                banner.tag = null
                                                            }
                                                        }
                                                    }
                                                }
                                                // Any listener still waiting from an earlier loaded
                                                // callback is removed, so one banner has at most one
                                                // pending layout listener.
                                                val prevListener: Any? = banner1.tag
                                                if (prevListener is ViewTreeObserver.OnGlobalLayoutListener) {
                                                    banner1.viewTreeObserver
                                                        .removeOnGlobalLayoutListener(prevListener)
                                                }
                                                banner1.tag = observerListener
                                                banner1.viewTreeObserver.addOnGlobalLayoutListener(observerListener)
                                            } else {
                                                // A height that is already positive is reported at
                                                // once, without waiting for a layout pass.
                                                layoutInfo.put("height", height)
                                                listener.onFeedAdLayout(layoutInfo)
                                            }
                                        } catch (e: JSONException) {
                                        }
                                    }
                                })
                            }

                        }
                    }
                }
            }
        }
        // A new load happens only when the position has no worker. Otherwise this call does
        // nothing and the passed listener is never used.
        if (adWorker == null) {
            // This re-enables the feed callbacks after destroy, even if init was not called.
            destroyed = false
            AdLog.log("加载信息流GG：$positionId")
            val banner = FrameLayout(activity)
            banner.visibility = View.INVISIBLE
            // The container is added with the chosen width and WRAP_CONTENT height, and stays
            // invisible until showFeedAd.
            adsContainer.addView(banner, width, ViewGroup.LayoutParams.WRAP_CONTENT)
            val params = AdWorkerParams()
            params.bannerContainer = banner
            // params carries the banner container to the worker, and feedListenerC is sent along
            // so that a load or a replayed load shows the feed ad.
            requestAd(activity, positionId, params, listener, feedListenerC)
        }
    }


}
