package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * The pay SDK's event reports, handed to the statistics sink.
 */
public final class ReportHelper {

    private ReportHelper() {
    }

    public static void reportEvent(Context context, String eventId) {
        reportEventWithStatus(context, eventId, null);
    }

    public static void reportEventWithStatus(Context context, String eventId, String status) {
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "eventId", eventId);
        JsonUtils.put(params, "status", status);
        StatisticsManager.getInstance(context).doStatistics("union_event", params);
    }

    /** Reports the given values with the report type and package they belong to. */
    public static void reportData(Map<String, String> data, Activity activity, int type, String packageName, String extra) {
        JSONObject params = new JSONObject(data);
        JsonUtils.put(params, "type", type);
        JsonUtils.put(params, "packageName", packageName);
        JsonUtils.put(params, "extra", extra);
        StatisticsManager.getInstance(activity).doStatistics("union_data", params);
    }
}
