/*
 * Turns JSON ad requests into CommonAd calls, posting load and show work through ThreadHelper,
 * with the "position" field naming the ad slot. Loading skips blocked positions without any
 * callback; otherwise a LoadListener reports status and ecpm events back through the JsonCallback.
 */
package unnamed

import android.app.Activity
import com.obraren.game.business.ad.CommonAd
import org.json.JSONException
import org.json.JSONObject

class AdHelper(private val activity: Activity) {

    private fun loadFromJson(jsonObject: JSONObject, handler: JsonCallback) {
        val positionId = jsonObject.optString("position")
        val param = JSONObject().apply {
            put("position", positionId)
        }
        // A blocked position returns before loadAd, so the handler is never called for it.
        if (CommonAd.isBlocked(positionId)) {
            return
        }
        CommonAd.loadAd(
            activity,
            positionId,
            null,
            LoadListener(param, handler)
        )
    }

    fun show(jsonObject: JSONObject) {
        val positionId = jsonObject.optString("position")
        ThreadHelper.post(Runnable {
            CommonAd.showAd(activity, positionId)
        })
    }

    fun loadOnMain(jsonObject: JSONObject, handler: JsonCallback) {
        ThreadHelper.post(Runnable { loadFromJson(jsonObject, handler) })
    }

    private class LoadListener(val params: JSONObject, val handler: JsonCallback) : AdListener() {
        override fun onAdStatus(status: Int) {
            try {
                // Both events write into the one shared params object, so a later callback also
                // carries keys set by earlier events.
                params.put("status", status)
                handler.callback(params)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            AdLog.log("GG加载状态：$status")
        }

        override fun onEcpm(ecpm: Double) {
            try {
                params.put("ecpm", ecpm)
                handler.callback(params)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            AdLog.log("GGecpm：$ecpm")
        }
    }

}
