package unnamed

import adnetwork.AdNetwork
import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.SceneAdParams
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import gameserver.GameServer
import gameserver.serveAdSdk
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdWorkerTest {
    private val server = GameServer().serveAdSdk()
    private lateinit var activity: Activity
    private val events = mutableListOf<String>()
    private val listener = object : AdEventListener() {
        override fun onAdLoaded() { events += "loaded" }
        override fun onAdFailed(msg: String?) { events += "failed: $msg" }
        override fun onAdShowed() { events += "showed" }
        override fun onAdClosed() { events += "closed" }
    }

    @Before
    fun start() {
        UrlBuilder.setHost(server.start())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SceneAdSdk.init(activity.application, SceneAdParams.builder().build())
    }

    @After
    fun stop() = server.stop()

    private fun source(id: String, priority: Int = 1, ecpm: Double = 10.0) =
        JSONObject().put("adPlatform", "Placeholder").put("adId", id).put("priorityS", priority).put("weightL", 1).put("ecpm", ecpm)

    private fun hold(id: String, type: Int, vararg sources: JSONObject, more: JSONObject.() -> Unit = {}) =
        server.hold("adPosition.$id", JSONObject().put("adPosId", id).put("adPositionType", type).put("stgId", "s-$id")
            .put("adPosName", "name-$id").put("adConfig", JSONArray(sources.toList())).apply(more))

    private fun worker(id: String, params: AdWorkerParams? = null) = AdWorker(activity, SceneAdRequest(id), params, listener)

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out; events: $events" }
            Thread.sleep(5)
        }
    }

    private fun reported(event: String) = synchronized(server.reports) { server.reports.any { it.optString("event") == event } }

    @Test
    fun positionLoadsShowsIntoItsContainerAndIsDestroyed() {
        hold("feed-1", 3, source("placement-1", ecpm = 12.5))
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val worker = worker("feed-1", AdWorkerParams().apply { bannerContainer = container })
        worker.load()
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        assertEquals(12.5, worker.adInfo.ecpm, 0.0)

        worker.show(activity)
        assertEquals(listOf("loaded", "showed"), events)
        assertEquals("AD\nfeed-1", (container.getChildAt(0) as TextView).text.toString())
        waitFor { reported("Mustang_ad_impression") && reported("Mustang_ad_unit_request") }

        worker.destroyLater()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, container.childCount)
        assertTrue(worker.isDestroyed)
    }

    @Test
    fun failingSourceFallsBackToTheNextLayer() {
        AdNetwork.setFailing("placement-dead", true)
        hold("video-1", 1, source("placement-dead", 1), source("placement-next", 2))
        val worker = worker("video-1")
        worker.load()
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        assertEquals("placement-next", worker.adInfo.placementId)
        waitFor { reported("Mustang_ad_source_failure") }
    }

    @Test
    fun biddingTakesTheHighestPriceAndPoolsTheRest() {
        hold("bid-1", 4, source("layer-1")) {
            put("enableCache", true).put("bidConfigs", JSONArray(listOf(source("bid-low", ecpm = 5.0), source("bid-high", ecpm = 20.0))))
        }
        val worker = worker("bid-1")
        worker.load()
        waitFor { events.isNotEmpty() }
        assertEquals("bid-high", worker.adInfo.placementId)
        assertEquals("bid-low", AdCachePool.getInstance().peekLoader("bid-1").positionId)
    }

    @Test
    fun cachePoolServesTheSecondRequest() {
        hold("inter-1", 4, source("first"), source("second")) { put("enableCache", true).put("concurrency", 2) }
        val first = worker("inter-1")
        first.load()
        waitFor { events.isNotEmpty() && AdCachePool.getInstance().peekLoader("inter-1") != null }
        assertEquals("first", first.adInfo.placementId)

        server.held.remove("adPosition.inter-1")
        val second = worker("inter-1")
        second.load()
        waitFor { events.size == 2 }
        assertEquals(listOf("loaded", "loaded"), events)
        assertEquals("second", second.adInfo.placementId)
        assertTrue(second.isLoaded)
    }

    @Test
    fun loadFailsWhenTheSdkIsNotStarted() {
        SceneAdSdk::class.java.getDeclaredField("inited").apply { isAccessible = true }.setBoolean(null, false)
        worker("any").load()
        assertEquals(listOf("failed: pleases init sdk first"), events)
    }

    @Test
    fun loadFailsOnAnEmptyConfigAFailedConfigRequestAndWhenAllSourcesFail() {
        hold("empty-1", 3)
        worker("empty-1").load()
        waitFor { events.size == 1 }
        worker("unknown-1").load()
        waitFor { events.size == 2 }
        AdNetwork.setFailing("dead-a", true)
        AdNetwork.setFailing("dead-b", true)
        hold("dead-1", 3, source("dead-a", 1), source("dead-b", 2))
        worker("dead-1").load()
        waitFor { events.size == 3 }
        assertEquals(
            listOf("failed: name-empty-1 广告位策略为空", "failed: no config for position unknown-1", "failed: dead-1 所有广告源加载失败"),
            events
        )
        waitFor { reported("Mustang_adpos_failure") }
    }
}
