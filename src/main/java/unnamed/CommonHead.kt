package unnamed

import android.os.Build
import com.obraren.game.business.api.GameBusinessSdk
import org.json.JSONObject

/**
 * The common request header: who is asking (product, device, channel, app version, system).
 * A new object on each call, so a caller may add its own fields.
 */
object CommonHead {
    fun buildHeader(): JSONObject {
        val app = GameBusinessSdk.application
        return JSONObject()
            .put("prdId", GameBusinessSdk.productId)
            .put("deviceId", DeviceIdUtil.getDeviceId(app))
            .put("channel", DeviceIdUtil.getChannel(app))
            .put("appVersion", GameBusinessSdk.getVersionName())
            .put("platform", "android")
            .put("sysVersion", Build.VERSION.RELEASE)
            .put("phoneType", Build.MODEL)
    }
}
