/*
 * HTTP helpers built on OkHttp. buildUrl appends query parameters to the URL in map iteration
 * order, and only the values are URI-encoded. postJson and get block the calling thread, so they
 * must not run on Android's main thread. post enqueues the request and reports through
 * HttpCallback. get and post share the client from HttpClientProvider, while postJson creates a
 * new OkHttpClient on each call.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtil {
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");

    /**
     * An empty or null json leaves the builder at its default method, so a GET is sent. The
     * response body is returned as text whatever the status code.
     */
    public static String postJson(String url, Map<String, Object> params, String json) throws IOException {
        if (params != null) {
            url = buildUrl(params, url);
        }

        Log.d("gamesdk_HttpUtil", "post: url=" + url + " json=" + json);
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(json)) {
            builder.post(RequestBody.create(JSON_TYPE, json));
        }

        builder.url(url);
        Request request = builder.build();

        return client.newCall(request).execute().body().string();
    }

    /**
     * Example: a 2xx reply with body {} parses into a new tClass instance, and an empty body
     * returns null. A non-2xx reply closes the response and throws RuntimeException carrying the
     * code.
     */
    public static <T> T get(String url, Map<String, Object> params, Class<T> tClass) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("Url can not be null.");
        }

        if (params != null) {
            url = buildUrl(params, url);
        }
        Log.d("gamesdk_HttpUtil", "get: " + url);
        Call call = HttpClientProvider
                .getInstance()
                .getClient()
                .newCall(new Request.Builder()
                        .url(url)
                        .get()
                        .header("Content-Type", "application/json")
                        .build());
        Response response = call.execute();
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                String responseBody = body.string();
                Log.d("gamesdk_HttpUtil",
                        "code:" + response.code() + "  url:" + url + "  responseBody: " +
                                responseBody);
                // Gson maps JSON fields onto tClass; a body that is the literal null also yields
                // null.
                return TextUtils.isEmpty(responseBody) ? null :
                        new Gson().fromJson(responseBody, tClass);
            }
        } else {
            response.close();
            throw new RuntimeException("Request failed. Http code = " + response.code());
        }
        // Reached only for a successful response with no body.
        return null;
    }

    /**
     * Returns silently, with no callback, for an empty url. A non-2xx reply reaches onFailure with
     * the status message. A success reaches onSuccess only when both the callback and the body are
     * non-null, so a null body triggers neither. The response is closed on both paths.
     */
    public static void post(String url, Headers headers, RequestBody body,
                            HttpCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body);
        if (headers != null) {
            requestBuilder.headers(headers);
        }
        Request request = requestBuilder.build();
        Call call = HttpClientProvider.getInstance().getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    if (callback != null) {
                        callback.onFailure(new IOException(response.message()));
                    }
                    Log.e("gamesdk_HttpUtil", "failure " + response.message());
                    response.close();
                    return;
                }
                if (callback != null) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        callback.onSuccess(body.string());
                    }
                }
                response.close();
            }
        });
    }


    /**
     * Same as the four-argument post without extra headers.
     */
    public static void post(String url, RequestBody body, HttpCallback callback) {
        post(url, null, body, callback);
    }

    /**
     * Example: url /p with entries a=1 and b="x y" gives /p?a=1&b=x%20y. Null values become the
     * text null, and a null or empty map returns the url unchanged.
     */
    private static String buildUrl(Map<String, Object> params, String url) {
        if (params == null || params.isEmpty() || TextUtils.isEmpty(url)) {
            return url;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        stringBuilder.append("?");
        for (Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
             iterator.hasNext(); ) {
            Map.Entry<String, Object> entry = iterator.next();
            Object value = entry.getValue();
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(Uri.encode(String.valueOf(value)));
            // An ampersand goes between entries only, so there is none after the last one.
            if (iterator.hasNext()) {
                stringBuilder.append("&");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * In post these methods run on OkHttp's worker thread, so implementations that touch views
     * must switch to the main thread.
     */
    public interface HttpCallback {
        void onSuccess(String response);

        void onFailure(Throwable t);
    }


}
