/*
 * Turns a game page's load start and its web view failures into one statistics event,
 * gamesdk_page_error, whose kind field tells which case it is. Each public method takes the URL
 * and a detail from the platform's error objects and hands them to send, which reports through
 * StatisticsManager with the app context.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Reports a game page's load start and its load, HTTP and SSL errors.
 */
public final class GameErrorReporter {

    private GameErrorReporter() {
    }

    /**
     * detail is null for a load start, the code and description for a load error, the HTTP status,
     * or the SSL primary error; a null value leaves its key out of the JSON.
     */
    private static void send(String kind, String gameName, String url, Object detail, boolean isX5) {
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "kind", kind);
        JsonUtils.put(params, "game_name", gameName);
        JsonUtils.put(params, "url", url);
        JsonUtils.put(params, "detail", detail);
        JsonUtils.put(params, "x5", isX5);
        StatisticsManager.getInstance(AppContextHolder.getContext()).doStatistics("gamesdk_page_error", params);
    }

    public static void recordLoadStart(String gameName, String url, boolean isX5) {
        send("load_start", gameName, url, null, isX5);
    }

    public static void reportError(WebResourceRequest request, WebResourceError error, String gameName, boolean isX5) {
        // The detail is the error code and the description joined by one space.
        send("error", gameName, String.valueOf(request.getUrl()), error.getErrorCode() + " " + error.getDescription(), isX5);
    }

    public static void reportHttpError(WebResourceRequest request, WebResourceResponse response, String gameName, boolean isX5) {
        send("http", gameName, String.valueOf(request.getUrl()), response.getStatusCode(), isX5);
    }

    public static void reportSslError(WebView view, SslError error, String gameName, boolean isX5) {
        send("ssl", gameName, error.getUrl(), error.getPrimaryError(), isX5);
    }
}
