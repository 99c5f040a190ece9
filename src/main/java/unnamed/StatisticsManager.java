package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * The SDK's event sink, handed on to StatisticsHelper (logged, and sent to the SDK's server once
 * the SDK has its application).
 */
public final class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance(Context context) {
        return INSTANCE;
    }

    public void doStatistics(String event, JSONObject params) {
        StatisticsHelper.doStatistics(event, params);
    }
}
