package unnamed

import com.obraren.game.business.R

/**
 * Where the game's server is: the base URL and the path of each request.
 */
object HostConfig {
    private var pointedUrl: String? = null

    /**
     * The setting the app carries (string game_server_url), unless a run points it elsewhere.
     */
    @JvmStatic
    var baseUrl: String
        get() = pointedUrl ?: AppHolder.application?.getString(R.string.game_server_url).orEmpty()
        set(value) {
            pointedUrl = value
        }

    const val reportAdEcpmUrl = "/api/ad/ecpm"
    const val reportEcpmUrl = "/api/ecpm"
    const val adConfigUrl = "/api/ad/config"
    const val shieldConfigUrl = "/api/shield/config"
    const val checkUpdateUrl = "/api/update/check"
    const val feedbackUrl = "/api/feedback"
    const val reportAdTypeUrl = "/api/ad/type"
    const val aliUserIdUrl = "/api/alipay/bind"
    const val userInfoUrl = "/api/wechat/bind"
    const val checkAlipayBindStateUrl = "/api/alipay/bindState"
    const val typeUrl = "/api/common/filter"
    const val keyListUrl = "/api/system/config"
    const val pushStatusUrl = "/api/push/status"
    const val silentUrl = "/api/device/report"
    const val configUrl = "/api/config"

    @JvmStatic
    fun getHost(): String = baseUrl
}
