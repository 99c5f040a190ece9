/*
 * Relays ad events from the ad SDK's statistics hook to SocialInfoStore.statistics under new
 * names, and for each shown ad updates values kept per placement in SPUtils. An "ad_show" event is
 * reported as "scene_ad_show", then the placement's first-show flag is cleared, its show counter
 * is raised and the ad source type is checked for the splash type. An "ad_click" event is reported
 * as "scene_ad_click".
 */
package com.obraren.game.business.ad

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.obraren.sceneadsdk.base.common.statistics.IThirdPartyStatistics
import org.json.JSONObject
import unnamed.SocialInfoStore

/**
 * @description 第三方数据上报
 */
class ThirdPartyStatistics : IThirdPartyStatistics {

    /**
     * Only "ad_show" and "ad_click" are handled; any other event name does nothing.
     */
    override fun execUpload(context: Context, eventName: String, jsonObject: JSONObject) {
        if (eventName == "ad_show") {
            SocialInfoStore.statistics.report("scene_ad_show", jsonObject)

            val data = JSONObject()
            // A missing adPlacement gives null, and the string template turns it into "null", so
            // all such events share the keys "ecpm_first_null" and "ecpm_count_null".
            val adPlacement = jsonObject.opt("adPlacement")
            //计算结果
            val isFirst = SPUtils.getInstance().getBoolean("ecpm_first_${adPlacement}", true)
            // The flag is read before it is cleared, so isFirst is true only on the first stored
            // show for a placement.
            SPUtils.getInstance().put("ecpm_first_${adPlacement}", false)

            // The counter persists across launches; a stored 2 becomes 3 here.
            var count = SPUtils.getInstance().getInt("ecpm_count_${adPlacement}", 0)
            count++
            SPUtils.getInstance().put("ecpm_count_${adPlacement}", count)

            // Only type 5 maps to "开屏", so isSplash is true only then; a missing key gives optInt
            // 0, which maps to "other".
            val isSplash = TextUtils.equals(getAdTypeName(jsonObject.optInt("ad_source_type")), "开屏")

        } else if(eventName == "ad_click") {
            SocialInfoStore.statistics.report("scene_ad_click", jsonObject)
        }

    }


    /**
     * Codes outside -1..6 map to the empty string.
     */
    private fun getAdTypeName(type: Int): String {
        when (type) {
            -1 -> return "ERROR"
            0 -> return "other"
            1 -> return "激励视频"
            2 -> return "全屏视频"
            3 -> return "信息流"
            4 -> return "插屏"
            5 -> return "开屏"
            6 -> return "banner"
            else -> return ""
        }
    }

}
