/*
 * One OkHttpClient with default settings for the whole process, so every caller shares its
 * connection pool and threads.
 */
package unnamed;

import okhttp3.OkHttpClient;

/**
 * The one shared OkHttpClient.
 */
public final class HttpClientProvider {

    private static final HttpClientProvider INSTANCE = new HttpClientProvider();

    private final OkHttpClient client = new OkHttpClient();

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
