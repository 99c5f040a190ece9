package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    public static class Reply {
        public String name;
    }

    private final MockWebServer server = new MockWebServer();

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
        assertEquals("POST /p?a=1&b=x HTTP/1.1", post.getRequestLine());
        assertEquals("{\"k\":1}", post.getBody().readUtf8());

        server.enqueue(new MockResponse().setBody("{\"name\":\"n\"}"));
        assertEquals("n", HttpUtil.get(server.url("/g").toString(), null, Reply.class).name);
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
            public void onSuccess(String response) {
                outcomes.add("ok:" + response);
            }

            public void onFailure(Throwable t) {
                outcomes.add("fail:" + t.getMessage());
            }
        };
        for (String expected : new String[]{"fail:Unavailable", "ok:ok"}) {
            HttpUtil.post(server.url("/a").toString(), RequestBody.create("x", HttpUtil.JSON_TYPE), callback);
            assertEquals(expected, outcomes.poll(5, TimeUnit.SECONDS));
        }
    }

    private List<String> runPostTask() {
        List<String> outcomes = new ArrayList<>();
        new PostTask(server.url("/log").toString(), "key-1", "{\"e\":1}", new ResultCallbackHolder() {
            public void onSuccess() {
                outcomes.add("ok");
            }

            public void onFail(int code) {
                outcomes.add("fail" + code);
            }
        }, RuntimeEnvironment.getApplication()).run();
        ShadowLooper.idleMainLooper();
        return outcomes;
    }

    @Test
    public void postTaskSendsKeyAndReportsOutcomeOnMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        assertEquals(List.of("ok"), runPostTask());
        RecordedRequest request = server.takeRequest();
        assertEquals("key-1", request.getHeader("X-APIKEY"));
        assertEquals("{\"e\":1}", request.getBody().readUtf8());

        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(List.of("fail1"), runPostTask());

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals(List.of("fail0"), runPostTask());
        assertEquals(2, server.getRequestCount());
    }
}
