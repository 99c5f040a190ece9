package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Reports an ad position's failure (2 groups could not be built, 3 config error) to the ad SDK's
 * server.
 */
public final class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void report(int code, String adPosId, String placementId, String sourceId, String message) {
        JSONObject json = new JSONObject();
        StatisticsHelper.put(json, "error_code", code);
        StatisticsHelper.put(json, "ad_pos_id", adPosId);
        StatisticsHelper.put(json, "placement_id", placementId);
        StatisticsHelper.put(json, "source_id", sourceId);
        StatisticsHelper.put(json, "error_message", message);
        StatisticsHelper.doStatistics("Mustang_adpos_failure", json);
    }
}
