/*
 * Checks GameNetSdk.post directly against MockWebServer: the JSON body and Content-Type it sends,
 * and how an HTTP success, an HTTP error and an unreachable host map to onSuccess or onFailure.
 * Each callback carries a ResponseData of code, message and body. Results pass through a small
 * queue, so the test thread can wait for each callback up to ten seconds.
 */
package com.obraren.game.utils.net

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameNetSdkTest {
    private val server = MockWebServer()
    /**
     * Capacity 4 is more than the three posts. add throws IllegalStateException on a full queue.
     */
    private val results = ArrayBlockingQueue<Pair<String, GameNetSdk.ResponseData>>(4)
    private val callback = object : GameNetSdk.ResponseCallback {
        override fun onSuccess(response: GameNetSdk.ResponseData) { results.add("success" to response) }
        override fun onFailure(response: GameNetSdk.ResponseData) { results.add("failure" to response) }
    }

    /**
     * poll returns null after ten seconds, and !! turns a missing callback into a failure.
     */
    private fun next() = results.poll(10, TimeUnit.SECONDS)!!

    @After
    fun stop() = server.shutdown()

    @Test
    fun postSendsJsonAndHandsBackTheAnswerOrTheFailure() {
        GameNetSdk.initialize(GameNetSdk.ParamsBuilder().withLogEnabled(true))
        server.enqueue(MockResponse().setBody("{\"code\":0}"))
        server.enqueue(MockResponse().setResponseCode(500).setBody("down"))

        GameNetSdk.post(server.url("/a").toString(), JSONObject().put("k", "v"), callback)
        val sent = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("application/json;charset=utf-8", sent.getHeader("Content-Type"))
        assertEquals("v", JSONObject(sent.body.readUtf8()).getString("k"))
        // ResponseData is compared by equality: status 200, reason "OK" and the body text exactly
        // as served.
        assertEquals("success" to GameNetSdk.ResponseData(200, "OK", "{\"code\":0}"), next())

        GameNetSdk.post(server.url("/a").toString(), JSONObject(), callback)
        // A 500 reply goes to onFailure, with its reason phrase and body kept.
        assertEquals("failure" to GameNetSdk.ResponseData(500, "Server Error", "down"), next())

        val unreachable = server.url("/a").toString()
        // The URL is taken before shutdown, so the third post targets a port that no longer
        // answers. It ends in onFailure with code -1.
        server.shutdown()
        GameNetSdk.post(unreachable, JSONObject(), callback)
        val (kind, response) = next()
        assertEquals("failure", kind)
        assertEquals(-1, response.code)
    }
}
