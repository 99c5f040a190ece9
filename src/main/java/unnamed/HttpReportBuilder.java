/*
 * Collects a game's name, category, play time in seconds and an extra text into one JSON object,
 * and sends it as the game_play statistics event. Each setter returns the builder for chaining; a
 * setter left out leaves its key absent from the report.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One play-time report of the mini-game SDK, handed to the statistics sink as "game_play".
 */
public class HttpReportBuilder {

    private final JSONObject params = new JSONObject();

    public HttpReportBuilder setExtra(String extra) {
        JsonUtils.put(params, "extra", extra);
        return this;
    }

    public HttpReportBuilder setCategory(String category) {
        JsonUtils.put(params, "category", category);
        return this;
    }

    public HttpReportBuilder setName(String name) {
        JsonUtils.put(params, "name", name);
        return this;
    }

    public HttpReportBuilder setDuration(int seconds) {
        JsonUtils.put(params, "duration", seconds);
        return this;
    }

    public void report() {
        StatisticsManager.getInstance(AppContextHolder.getContext()).doStatistics("game_play", params);
    }
}
