package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * The SDK's event sink: each event is written with its parameters to the statistics log
 * (tag SdkConstants.STAT_LOG_TAG).
 */
public final class StatisticsManager {

    private static volatile StatisticsManager instance;

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    public void doStatistics(String event, JSONObject params) {
        LogUtils.logi(SdkConstants.STAT_LOG_TAG, event + " " + params);
    }
}
