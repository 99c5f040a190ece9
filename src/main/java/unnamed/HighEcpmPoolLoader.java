/*
 * Fills the high-eCPM pool of a position type, one load per type at a time. preload asks the
 * server for the type's pool position, and both the answer and a failed request lead to load,
 * which builds an AdWorker with that config. When the worker loads, its current loader is added to
 * AdCachePool under the type key; on success or failure the key leaves the loading set, so a later
 * preload may run again.
 */
package unnamed;

import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Fills the high-eCPM pool of a position type: asks the ad SDK's server for the type's pool
 * position and loads it with a worker of its own; the fill goes to the pool.
 */
public final class HighEcpmPoolLoader {

    private static final String PATH = "/api/ad/highEcpm/config";
    private static final HighEcpmPoolLoader INSTANCE = new HighEcpmPoolLoader();
    /**
     * Type keys with a request or load in flight, shared by preload and the worker callbacks under
     * this object's lock.
     */
    private final Set<String> loading = new HashSet<>();

    public static HighEcpmPoolLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void preload(String positionTypeKey) {
        // Skips when the SDK has no application yet, a load for this key is running, or the pool
        // already holds a loader for it.
        if (SceneAdSdk.getApplication() == null || loading.contains(positionTypeKey)
                || AdCachePool.getInstance().peekHighEcpmLoader(positionTypeKey) != null) {
            return;
        }
        loading.add(positionTypeKey);
        // Taken before the request; it is passed to loadFromHighEcpmPos together with the time the
        // load itself starts.
        long start = SystemClock.uptimeMillis();
        JSONObject data = new JSONObject();
        try {
            data.put("positionType", positionTypeKey);
        } catch (JSONException ignored) {
        }
        // A failed request still goes to load, with an empty config marked as failed and the error
        // message, rather than ending here; the key is only cleared from the worker's callbacks.
        RequestBuilder.create(SceneAdSdk.getApplication()).method(0).data(data)
                .url(UrlBuilder.getUrl(UrlBuilder.getHost(), "scenead_core_service", PATH))
                .success(answer -> load(positionTypeKey, new HighEcpmPositionConfigBean.HighEcpmPositionConfigItem(answer, true, null), start))
                .fail(e -> load(positionTypeKey, new HighEcpmPositionConfigBean.HighEcpmPositionConfigItem(new JSONObject(), false, e.getMessage()), start))
                .build().send();
    }

    private void load(String positionTypeKey, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, long start) {
        // A one-element array lets the listener, made before the worker exists, reach it once the
        // load reports.
        AdWorker[] worker = new AdWorker[1];
        worker[0] = new AdWorker(SceneAdSdk.getApplication(), new SceneAdRequest(item.getAdPosId()), null, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                done(positionTypeKey);
                AdCachePool.getInstance().addHighEcpmLoader(positionTypeKey, worker[0].getCurrentLoader());
            }

            @Override
            public void onAdFailed(String msg) {
                done(positionTypeKey);
            }
        });
        worker[0].loadFromHighEcpmPos(item, start, SystemClock.uptimeMillis());
    }

    private synchronized void done(String positionTypeKey) {
        loading.remove(positionTypeKey);
    }
}
