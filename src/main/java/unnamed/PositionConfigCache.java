package unnamed;

import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last config the server sent for each position, marked as served from the cache.
 */
public final class PositionConfigCache {

    private static final Map<String, PositionConfigBean> CONFIGS = new ConcurrentHashMap<>();
    private static final Map<String, Long> TIMES = new ConcurrentHashMap<>();

    private PositionConfigCache() {
    }

    public static PositionConfigBean getConfig(String adPosId) {
        PositionConfigBean config = CONFIGS.get(adPosId);
        return config == null ? null : config.fromCache();
    }

    /** Whether the stored config is younger than its interval time. */
    public static boolean isFresh(String adPosId) {
        PositionConfigBean config = CONFIGS.get(adPosId);
        Long time = TIMES.get(adPosId);
        return config != null && time != null && SystemClock.uptimeMillis() - time < config.getIntervalTime() * 1000L;
    }

    public static void put(String adPosId, PositionConfigBean config) {
        CONFIGS.put(adPosId, config);
        TIMES.put(adPosId, SystemClock.uptimeMillis());
    }

}
