/*
 * A single instance is built on first use and shared by the whole process. A request sends the
 * position ids to the core service. On success it updates the shared ad config, wraps the answer
 * in a PositionConfigBean, caches it and calls back. Any failure reaches the callback as code -1.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a position's config: from the cache while it is fresh, else from the ad SDK's server,
 * whose answer is cached. Answers come on the UI thread; a null callback only refreshes the cache.
 */
public final class PositionConfigRequester {

    private static final String PATH = "/api/ad/position/config";
    private static PositionConfigRequester instance;
    private final Context context;

    private PositionConfigRequester(Context context) {
        // Keeps only the application context, so the shared instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized PositionConfigRequester getInstance(Context context) {
        if (instance == null) {
            instance = new PositionConfigRequester(context);
        }
        return instance;
    }

    public void requestConfig(String rawAdPosId, String adPosId, PositionConfigCallback callback) {
        // The cache is read only when someone listens; with a null callback the request always
        // goes out, which refreshes the cache.
        if (callback != null && PositionConfigCache.isFresh(adPosId)) {
            PositionConfigBean cached = PositionConfigCache.getConfig(adPosId);
            ThreadUtil.postInUiThread(() -> callback.onConfigLoaded(cached), false);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            // putOpt leaves productAdPosId out when rawAdPosId is null.
            data.put("adPosId", adPosId).putOpt("productAdPosId", rawAdPosId);
        } catch (JSONException ignored) {
        }
        RequestBuilder.create(context).method(0).data(data)
                .url(UrlBuilder.getUrl(UrlBuilder.getHost(), "scenead_core_service", PATH))
                .success(answer -> {
                    // The answer's global section updates the shared ad config before the position
                    // config is built and cached.
                    AdConfigCenter.getInstance().update(answer.optJSONObject("global"));
                    PositionConfigBean config = new PositionConfigBean(answer);
                    PositionConfigCache.put(adPosId, config);
                    if (callback != null) {
                        callback.onConfigLoaded(config);
                    }
                })
                .fail(e -> {
                    if (callback != null) {
                        // Every failure reports code -1; String.valueOf turns a null message into
                        // the text "null".
                        callback.onConfigError(-1, String.valueOf(e.getMessage()));
                    }
                })
                .build().send();
    }
}
