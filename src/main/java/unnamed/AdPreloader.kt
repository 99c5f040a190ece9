package unnamed

import android.app.Activity
import com.obraren.sceneadsdk.adcore.core.IAdListener
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest

/**
 * Loads a position ahead of its request. A preloaded position that filled is handed over to the
 * requester: it gets the worker, its listener takes over, and a fill that already came is told
 * to it again.
 */
object AdPreloader {

    private class Preload(val worker: AdWorker) {
        var loaded = false
    }

    private val preloads = mutableMapOf<String, Preload>()

    fun preload(position: String, activity: Activity) {
        if (preloads.containsKey(position)) return
        lateinit var preload: Preload
        val worker = AdWorker(activity, SceneAdRequest(position), null, object : AdEventListener() {
            override fun onAdLoaded() {
                preload.loaded = true
            }

            override fun onAdFailed(msg: String?) {
                preloads.remove(position)
            }
        })
        preload = Preload(worker)
        preloads[position] = preload
        worker.load()
    }

    fun hasPreloaded(position: String): Boolean = preloads[position]?.loaded == true

    fun getPreloadedWorker(position: String): AdWorker? = preloads[position]?.worker

    fun setListener(position: String, listener: IAdListener) {
        val preload = preloads[position] ?: return
        (preload.worker.adListener as AdListenerWrapper).setListener(listener)
        if (preload.loaded) {
            ThreadUtil.postInUiThread({ listener.onAdLoaded() }, false)
        }
    }

    /** The worker now belongs to the activity that requested it; the preloader lets it go. */
    fun attachActivity(position: String, activity: Activity) {
        preloads.remove(position)
    }
}
