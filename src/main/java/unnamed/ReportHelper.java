package unnamed;

import android.content.Context;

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
}
