/*
 * Loads, shows and hides feed ads in the given ViewGroup, and each call is posted through
 * ThreadHelper.post. A load skips blocked positions, and its listener sends one shared feedback
 * object, built once per load, to the caller's JsonCallback.
 */
package unnamed

import android.app.Activity
import android.view.ViewGroup
import com.obraren.game.business.ad.CommonAd
import org.json.JSONException
import org.json.JSONObject

class AdLauncher(
    private val activity: Activity,
    private val viewGroup: ViewGroup
) {

    private fun loadAdOnUi(params: JSONObject, handler: JsonCallback) {
        val position = params.optString("position")
        val feedback = JSONObject()
        feedback.put("position", position)
        // A blocked position loads nothing and never calls the handler.
        if (!CommonAd.isBlocked(position)) {
            CommonAd.loadFeedAd(activity, viewGroup, params, object : AdListener() {

                override fun onAdStatus(status: Int) {
                    try {
                        // Fields build up in the shared object: a status reply followed by an ecpm
                        // reply gives a second reply holding position, status and ecpm.
                        feedback.put("status", status)
                        handler.callback(feedback)
                    } catch (e: JSONException) {
                        // A failed put skips this reply, but the log line below still runs.
                        e.printStackTrace()
                    }
                    AdLog.log("信息流GG加载状态：$status")
                }

                override fun onEcpm(ecpm: Double) {
                    try {
                        feedback.put("ecpm", ecpm)
                        handler.callback(feedback)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    AdLog.log("信息流GGecpm：$ecpm")
                }

                // The layout reply goes to the handler as received.
                override fun onFeedAdLayout(jsonObject: JSONObject) {
                    handler.callback(jsonObject)
                }
            })
        }
    }

    /**
     * This only posts the work, and the handler is called later from the listener.
     */
    fun loadAd(jsonObject: JSONObject, handler: JsonCallback) {
        ThreadHelper.post { loadAdOnUi(jsonObject, handler) }
    }
    fun showAd(jsonObject: JSONObject) {
        ThreadHelper.post { CommonAd.showFeedAd(jsonObject)  }
    }

    fun hideAd(jsonObject: JSONObject) {
        ThreadHelper.post {
            CommonAd.hideFeedAd(jsonObject, viewGroup)
        }
    }
}
