package unnamed;

import org.json.JSONObject;

/**
 * Times a game page's load and reports each stage with the time since the load started.
 */
public class PageLoadStats {

    private long startTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void report(String gameName, String version, String stage, boolean isX5) {
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "game_name", gameName);
        JsonUtils.put(params, "version", version);
        JsonUtils.put(params, "stage", stage);
        JsonUtils.put(params, "x5", isX5);
        JsonUtils.put(params, "duration", startTime > 0 ? System.currentTimeMillis() - startTime : -1);
        StatisticsManager.getInstance(AppContextHolder.getContext()).doStatistics("gamesdk_page_load", params);
    }
}
