/*
 * Each report method turns an ad record into JSON, adds the keys its event needs, and hands it to
 * doStatistics. doStatistics logs the event and, once the ad SDK has its application, posts an
 * object holding the event name and its properties to the statistics path of the core service.
 * Shows and clicks build one JSON from the loader and send it both there and to the third-party
 * upload. Failed sends are only logged.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Sends the ad SDK's events to its server; shows and clicks also go to the app's third-party
 * statistics.
 */
public final class StatisticsHelper {

    private static final String PATH = "/api/statistics/upload";

    private StatisticsHelper() {
    }

    public static String newSessionId() {
        // A random UUID string, 36 characters with hyphens.
        return UUID.randomUUID().toString();
    }

    public static void reportAdPositionRequest(StatisticsAdBean bean) {
        doStatistics("Mustang_position_request", bean.toJson());
    }

    public static void reportConfigRequest(StatisticsAdBean bean) {
        doStatistics("Mustang_ad_config_request", bean.toJson());
    }

    public static void reportStratifyResult(StatisticsAdBean bean, long take) {
        // Adds the request duration under ad_request_take to the unit-request record.
        doStatistics("Mustang_ad_unit_request", put(bean.toJson(), "ad_request_take", take));
    }

    public static void reportAdPoolCompare(StatisticsAdBean bean) {
        doStatistics("Mustang_ad_pool_compare", bean.toJson());
    }

    public static void reportLoadFailure(AdLoader loader, int code, String message) {
        JSONObject json = put(put(loaderJson(loader), "load_fail_code", code), "load_fail_message", message);
        doStatistics("Mustang_ad_source_failure", json);
    }

    public static void reportShow(AdLoader loader) {
        JSONObject json = loaderJson(loader);
        doStatistics("Mustang_ad_impression", json);
        // The third-party upload gets the same object, including the four keys loaderJson added.
        SceneAdSdk.uploadThirdParty("ad_show", json);
    }

    public static void reportClick(AdLoader loader) {
        JSONObject json = loaderJson(loader);
        doStatistics("Mustang_ad_click", json);
        SceneAdSdk.uploadThirdParty("ad_click", json);
    }

    /** The loader's record plus the keys the app's statistics read. */
    private static JSONObject loaderJson(AdLoader loader) {
        // Starts from the loader's statistics bean, then adds position id, position type, source
        // type and ecpm on top.
        JSONObject json = loader.getStatisticsAdBean().toJson();
        put(json, "adPlacement", loader.getPositionId());
        put(json, "ad_source_type", loader.getPositionType());
        put(json, "ad_source", loader.getSource().getSourceType());
        return put(json, "ad_ecpm", loader.getEcpm());
    }

    /**
     * Returns the same object so calls can be chained, as in put(put(json, a, x), b, y).
     */
    static JSONObject put(JSONObject json, String key, Object value) {
        JsonUtils.put(json, key, value);
        return json;
    }

    static void doStatistics(String event, JSONObject properties) {
        LogUtils.logd(AdWorker.TAG, event + " " + properties);
        // Without the SDK's application there is no context to send with, so the event is only
        // logged.
        if (SceneAdSdk.getApplication() == null) {
            return;
        }
        JSONObject data = put(new JSONObject(), "event", event);
        put(data, "properties", properties);
        RequestBuilder.create(SceneAdSdk.getApplication()).method(0).data(data)
                .url(UrlBuilder.getUrl(UrlBuilder.getHost(), "scenead_core_service", PATH))
                .fail(e -> LogUtils.logw(AdWorker.TAG, "not sent: " + event + ": " + e.getMessage()))
                .build().send();
    }
}
