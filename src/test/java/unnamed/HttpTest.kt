/*
 * Tests HttpUtil and PostTask against a local MockWebServer, with one server per test instance
 * that is shut down afterwards. Each enqueued response answers the next request in order, and
 * takeRequest reads back what the client sent. HttpUtil's asynchronous post delivers to a callback
 * off the test thread, so outcomes go through a blocking queue. PostTask posts its outcome to the
 * main looper, so runPostTask idles the looper before reading.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HttpTest {

    class Reply {
        /**
         * JvmField exposes a plain public field, which HttpUtil.get fills from the name key of the
         * JSON body.
         */
        @JvmField var name: String? = null
    }

    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    @Test
    fun httpUtilPostsGetsAndReportsFailures() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("busy"))
        val params = linkedMapOf<String, Any>("a" to 1, "b" to "x")
        // postJson returns the body even on a 500 status.
        assertEquals("busy", HttpUtil.postJson(server.url("/p").toString(), params, "{\"k\":1}"))
        val post = server.takeRequest()
        // The params map becomes the query string in insertion order, which linkedMapOf keeps.
        assertEquals("POST /p?a=1&b=x HTTP/1.1", post.requestLine)
        assertEquals("{\"k\":1}", post.body.readUtf8())

        server.enqueue(MockResponse().setBody("{\"name\":\"n\"}"))
        assertEquals("n", HttpUtil.get(server.url("/g").toString(), null, Reply::class.java).name)
        server.enqueue(MockResponse().setResponseCode(404))
        // A 404 from get comes out as a RuntimeException rather than a reply.
        assertThrows(RuntimeException::class.java) { HttpUtil.get(server.url("/g").toString(), null, Reply::class.java) }

        server.enqueue(MockResponse().setResponseCode(503).setStatus("HTTP/1.1 503 Unavailable"))
        server.enqueue(MockResponse().setBody("ok"))
        val outcomes = LinkedBlockingQueue<String>()
        val callback = object : HttpUtil.HttpCallback {
            override fun onSuccess(response: String) { outcomes.add("ok:$response") }
            // Runs on HttpUtil's callback thread, hence the thread-safe queue.
            override fun onFailure(t: Throwable) { outcomes.add("fail:${t.message}") }
        }
        // The 503 is served first, and its failure message is the status line's reason phrase. The
        // second post gets the ok body.
        for (expected in listOf("fail:Unavailable", "ok:ok")) {
            HttpUtil.post(server.url("/a").toString(), "x".toRequestBody(HttpUtil.JSON_TYPE), callback)
            // poll waits up to five seconds and returns null on timeout, which then fails the
            // comparison.
            assertEquals(expected, outcomes.poll(5, TimeUnit.SECONDS))
        }
    }

    private fun runPostTask(): List<String> {
        val outcomes = mutableListOf<String>()
        PostTask(server.url("/log").toString(), "key-1", "{\"e\":1}", object : ResultCallbackHolder {
            override fun onSuccess() { outcomes.add("ok") }
            override fun onFail(code: Int) { outcomes.add("fail$code") }
        }, RuntimeEnvironment.getApplication()).run()
        // The callback is posted to the main looper, so nothing is recorded until the looper is
        // idled.
        ShadowLooper.idleMainLooper()
        return outcomes
    }

    @Test
    fun postTaskSendsKeyAndReportsOutcomeOnMainThread() {
        server.enqueue(MockResponse().setBody("{}"))
        assertEquals(listOf("ok"), runPostTask())
        val request = server.takeRequest()
        assertEquals("key-1", request.getHeader("X-APIKEY"))
        assertEquals("{\"e\":1}", request.body.readUtf8())

        server.enqueue(MockResponse().setResponseCode(500))
        // A 500 reply is reported as code 1.
        assertEquals(listOf("fail1"), runPostTask())

        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // With no active network the task reports code 0 without sending, so the server saw only
        // the first two requests.
        assertEquals(listOf("fail0"), runPostTask())
        assertEquals(2, server.requestCount)
    }
}
