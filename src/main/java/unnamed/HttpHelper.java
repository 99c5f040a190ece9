package unnamed;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls of the log SDK, over the shared OkHttpClient.
 */
public final class HttpHelper {

    private static final HttpHelper INSTANCE = new HttpHelper();

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    /**
     * POSTs the bytes with the given headers and returns the response body; a status outside
     * 200-299 throws.
     */
    public String post(String url, byte[] body, Map<String, String> headers) throws IOException {
        String type = headers.get("Content-Type");
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(body, type == null ? null : MediaType.parse(type)));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        try (Response response = HttpClientProvider.getInstance().getClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            return response.body() == null ? "" : response.body().string();
        }
    }
}
