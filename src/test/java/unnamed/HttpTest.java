package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    public static class Reply {
        public int code;
        public String name;
    }

    private MockWebServer server;

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void httpUtilPostsGetsAndReportsFailures() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", 1);
        params.put("b", "x");
        assertEquals("busy", HttpUtil.postJson(server.url("/p").toString(), params, "{\"k\":1}"));
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("/p?a=1&b=x", post.getPath());
        assertEquals("{\"k\":1}", post.getBody().readUtf8());

        server.enqueue(new MockResponse().setBody("{\"code\":0,\"name\":\"n\"}"));
        Reply reply = HttpUtil.get(server.url("/g").toString(), null, Reply.class);
        assertEquals("n", reply.name);
        assertEquals("GET", server.takeRequest().getMethod());
        server.enqueue(new MockResponse().setResponseCode(404));
        try {
            HttpUtil.get(server.url("/g").toString(), null, Reply.class);
            fail("a 404 must throw");
        } catch (RuntimeException expected) {
        }

        server.enqueue(new MockResponse().setResponseCode(503).setStatus("HTTP/1.1 503 Unavailable"));
        server.enqueue(new MockResponse().setBody("ok"));
        BlockingQueue<String> outcomes = new LinkedBlockingQueue<>();
        HttpUtil.HttpCallback callback = new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                outcomes.add("ok:" + response);
            }

            @Override
            public void onFailure(Throwable t) {
                outcomes.add("fail:" + t.getMessage());
            }
        };
        HttpUtil.post(server.url("/a").toString(), RequestBody.create("x", HttpUtil.JSON_TYPE), callback);
        assertEquals("fail:Unavailable", outcomes.poll(5, TimeUnit.SECONDS));
        HttpUtil.post(server.url("/a").toString(), RequestBody.create("y", HttpUtil.JSON_TYPE), callback);
        assertEquals("ok:ok", outcomes.poll(5, TimeUnit.SECONDS));
    }

    private List<String> runPostTask(String url) {
        List<String> outcomes = new ArrayList<>();
        PostTask task = new PostTask(url, "key-1", "{\"e\":1}", new ResultCallbackHolder() {
            @Override
            public void onSuccess() {
                outcomes.add("ok");
            }

            @Override
            public void onFail(int code) {
                outcomes.add("fail" + code);
            }
        }, RuntimeEnvironment.getApplication());
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        return outcomes;
    }

    @Test
    public void postTaskSendsKeyAndReportsOutcomeOnMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        assertEquals(List.of("ok"), runPostTask(server.url("/log").toString()));
        RecordedRequest request = server.takeRequest();
        assertEquals("key-1", request.getHeader("X-APIKEY"));
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("{\"e\":1}", request.getBody().readUtf8());

        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(List.of("fail1"), runPostTask(server.url("/log").toString()));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(List.of("fail0"), runPostTask(server.url("/log").toString()));
        assertEquals(2, server.getRequestCount());
    }
}
