/*
 * Exercises RequestNetData's calls against a local GameServer. Setup gives AppHolder the
 * Robolectric application and a header provider with a fixed deviceId and channel, initializes
 * GameNetSdk with default params, and then points the base URL at the server. Answers come back
 * through JsonCallback into a blocking queue. await alternates idling the main looper with short
 * polls, so callbacks posted to the main thread arrive as well. An answer carries the HTTP code,
 * and, where a body was read, the raw text under "body", which body() parses. Calls with no
 * callback are checked through what the server recorded.
 */
package com.obraren.game.net

import android.os.Looper
import com.obraren.game.bean.BaseData
import com.obraren.game.bean.ShieldConfigResponse
import com.obraren.game.utils.net.GameNetSdk
import gameserver.GameServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppHolder
import unnamed.HeaderProvider
import unnamed.HostConfig
import unnamed.JsonCallback
import unnamed.PermissionPrefsHelper
import unnamed.ShieldConfigCallback

@RunWith(RobolectricTestRunner::class)
class RequestNetDataTest {
    private val server = GameServer()
    /**
     * A thread-safe queue, so callbacks from whatever thread the client uses can hand their
     * answers to the test thread.
     */
    private val answers = LinkedBlockingQueue<JSONObject>()
    private val toQueue = object : JsonCallback {
        override fun callback(jsonObject: JSONObject) { answers.add(jsonObject) }
    }

    @Before
    fun setUp() {
        AppHolder.application = RuntimeEnvironment.getApplication()
        AppHolder.paramsProvider = object : HeaderProvider {
            override fun getRequestHeader() = JSONObject().put("deviceId", "d1").put("channel", "c1")
        }
        GameNetSdk.initialize(GameNetSdk.ParamsBuilder())
        HostConfig.baseUrl = server.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Up to 500 rounds of idling the main looper and then a 20 ms poll, which gives a wait of at
     * least 10 s before the test fails.
     */
    private fun <T> await(queue: LinkedBlockingQueue<T>): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            queue.poll(20, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no answer reached the caller")
    }

    private fun body(answer: JSONObject) = JSONObject(answer.getString("body"))

    /**
     * until only sleeps and never idles the main looper, so it fits checks on what the server
     * recorded rather than callbacks.
     */
    private fun until(condition: () -> Boolean) {
        repeat(500) { if (condition()) return; Thread.sleep(20) }
        throw AssertionError("the server was not told")
    }

    @Test
    fun reportsAndBindingsReachTheServerWithTheHeader() {
        // postSilently takes no callback, so the test waits for the server's flag. The first
        // report then carries the deviceId from the header provider.
        RequestNetData.postSilently()
        until { server.told["deviceReported"] == true }
        assertEquals("d1", server.reports[0].getString("deviceId"))

        // For reportAdEcpm(2, 1.5), the server's second report must hold the ECPM path, type 2,
        // ecpm 1.5, and the channel "c1" merged in from the header.
        RequestNetData.reportAdEcpm(2, 1.5, toQueue)
        val ecpm = await(answers)
        // The outer code is the HTTP status, 200. The inner code, 0, comes from the parsed body.
        assertEquals(200, ecpm.getInt("code"))
        assertEquals(0, body(ecpm).getInt("code"))
        val report = server.reports[1]
        assertEquals(HostConfig.reportAdEcpmUrl, report.getString("path"))
        assertEquals(2, report.getInt("type"))
        assertEquals(1.5, report.getDouble("ecpm"), 0.0)
        assertEquals("c1", report.getString("channel"))

        RequestNetData.postUserInfo("u1", "nick", "o1", "2", null, toQueue)
        assertEquals(0, body(await(answers)).getInt("code"))
        val wechat = server.told["wechat"] as JSONObject
        assertEquals("u1", wechat.getString("unionId"))
        assertEquals("o1", wechat.getString("appOpenid"))
        // The recorded binding carries the union id and app open id, but no avatarUrl key at all.
        assertFalse(wechat.has("avatarUrl"))

        RequestNetData.reportPushStatus(0)
        until { server.told["pushStatus"] == 0 }
    }

    @Test
    fun alipayBindStateFollowsTheBindingAndIsRemembered() {
        // The same prefs the bind check writes to, so the test can see that the result is
        // remembered.
        val prefs = PermissionPrefsHelper.getPrefs(RuntimeEnvironment.getApplication())
        RequestNetData.postCheckAlipayBindState(toQueue)
        // Before any binding, the answer's bind is false and the stored flag stays false. After
        // postAliUserId, both turn true.
        assertFalse(await(answers).getBoolean("bind"))
        assertFalse(prefs.getBoolean("is_alipay_bind", false))

        RequestNetData.postAliUserId("ali-7", toQueue)
        assertEquals(0, body(await(answers)).getInt("code"))
        assertEquals("ali-7", server.told["aliUserId"])

        RequestNetData.postCheckAlipayBindState(toQueue)
        assertTrue(await(answers).getBoolean("bind"))
        assertTrue(prefs.getBoolean("is_alipay_bind", false))
    }

    @Test
    fun configsComeBackParsedOrByTheKeysAsked() {
        server.hold("shield", JSONObject().put("advertShield", true))
        val parsed = LinkedBlockingQueue<BaseData>()
        RequestNetData.postShieldConfig(object : ShieldConfigCallback {
            override fun onResult(data: BaseData?) { parsed.add(data!!) }
        })
        // The shield answer comes back parsed as ShieldConfigResponse. storeCheckHide was not
        // held, so it reads as false.
        val shield = await(parsed) as ShieldConfigResponse
        assertEquals(0, shield.code)
        assertTrue(shield.data!!.advertShield)
        assertFalse(shield.data!!.storeCheckHide)

        server.hold("systemConfig", JSONObject().put("a", "x").put("5", "y").put("b", "z"))
        // The keys asked are "a" and the number 5. The server answers by each key's string form,
        // so "5" comes back as "y", and "b" is left out because it was not asked.
        RequestNetData.postKeyList(JSONObject().put("params", JSONArray().put("a").put(5)), toQueue)
        val data = body(await(answers)).getJSONObject("data")
        assertEquals("x", data.getString("a"))
        assertEquals("y", data.getString("5"))
        assertFalse(data.has("b"))

        // A request with no params list gets an empty data object back.
        RequestNetData.postKeyList(JSONObject(), toQueue)
        assertEquals(0, body(await(answers)).getJSONObject("data").length())
    }

    @Test
    fun postRequestTakesARelativeOrFullUrlAndItsParamsOverTheHeader() {
        // The echo handler returns the request body as data, so the test sees exactly what was
        // sent.
        server.handle("/echo") { call -> GameServer.ok(call.body) }
        // A relative URL is joined to the base URL. The param's channel "p" replaces the header's
        // "c1", while deviceId "d1" still comes from the header.
        RequestNetData.postRequest(JSONObject().put("url", "/echo").put("param", JSONObject().put("channel", "p")), toQueue)
        val echoed = body(await(answers)).getJSONObject("data")
        assertEquals("p", echoed.getString("channel"))
        assertEquals("d1", echoed.getString("deviceId"))

        // A full URL is used as given. With no param, the header's channel "c1" goes through
        // unchanged.
        RequestNetData.postRequest(JSONObject().put("url", HostConfig.baseUrl + "/echo"), toQueue)
        assertEquals("c1", body(await(answers)).getJSONObject("data").getString("channel"))
    }

    @Test
    fun errorsReachTheCallerAsCodeAndMessage() {
        val mock = MockWebServer()
        mock.enqueue(MockResponse().setResponseCode(500).setBody("down"))
        mock.enqueue(MockResponse().setBody("not json"))
        // MockWebServer's root URL ends in "/"; trimming it keeps relative paths, which start with
        // "/", from producing a double slash.
        HostConfig.baseUrl = mock.url("").toString().trimEnd('/')

        RequestNetData.postConfig(toQueue)
        val failed = await(answers)
        // An HTTP error reaches the callback as code 500 and MockWebServer's reason phrase, with
        // no body key.
        assertEquals(500, failed.getInt("code"))
        assertEquals("Server Error", failed.getString("msg"))
        assertFalse(failed.has("body"))

        RequestNetData.postType(JSONObject().put("type", 3), toQueue)
        // A 200 reply with a body that does not parse is still handed over as raw text under
        // "body".
        assertEquals("not json", await(answers).getString("body"))
        // The first takeRequest consumes postConfig's request, so the second one is postType's,
        // and its JSON body must hold type 3.
        mock.takeRequest()
        assertEquals(3, JSONObject(mock.takeRequest().body.readUtf8()).getInt("type"))

        // Once the server is shut down, the connection fails, and the caller gets code -1.
        mock.shutdown()
        RequestNetData.reportEcpm(1.0, toQueue)
        assertEquals(-1, await(answers).getInt("code"))

        // With no header provider, no callback arrives. About 20 rounds of idling and 10 ms sleeps
        // pass before the queue is checked and found empty.
        AppHolder.paramsProvider = null
        RequestNetData.reportEcpm(1.0, toQueue)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertNull(answers.poll())
    }
}
