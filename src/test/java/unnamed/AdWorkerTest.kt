/*
 * Drives AdWorker loads for positions held on the AdFixture server. Each test holds a position
 * config, builds a worker with the shared listener that records callbacks in events, calls load
 * and waits for events to grow. The tests cover a single-source load, show and destroy, fallback
 * to the next layer, bidding, the cache pool, the high-ECPM pool for a position type, and
 * positions sharing a virtual position. They also check the failure messages for an unstarted SDK,
 * an empty config, a missing config and sources that all fail.
 */
package unnamed

import adnetwork.AdNetwork
import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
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
    private val ad = AdFixture()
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
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ad.start(activity)
    }

    @After
    fun stop() = ad.server.stop()

    /**
     * Every worker reports to the same listener, so events holds callbacks from all workers of a
     * test in arrival order.
     */
    private fun worker(id: String, params: AdWorkerParams? = null) = AdWorker(activity, SceneAdRequest(id), params, listener)

    @Test
    fun positionLoadsShowsIntoItsContainerAndIsDestroyed() {
        // A type 3 position with one source at ECPM 12.5, which must come back in the loaded
        // worker's adInfo.
        ad.hold("feed-1", 3, ad.source("placement-1", ecpm = 12.5))
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // The container given as bannerContainer is where show places the ad's view.
        val worker = worker("feed-1", AdWorkerParams().apply { bannerContainer = container })
        worker.load()
        ad.waitFor { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        assertEquals(12.5, worker.adInfo.ecpm, 0.0)

        worker.show(activity)
        ad.waitFor { events.size == 2 }
        assertEquals(listOf("loaded", "showed"), events)
        // The shown view's text is "AD" and the position id, one per line.
        assertEquals("AD\nfeed-1", (container.getChildAt(0) as TextView).text.toString())
        ad.waitFor { ad.reported("Mustang_ad_impression") && ad.reported("Mustang_ad_unit_request") }

        // Destroying is asynchronous, so the test waits for the container to empty before checking
        // isDestroyed.
        worker.destroyLater()
        ad.waitFor { container.childCount == 0 }
        assertTrue(worker.isDestroyed)
    }

    @Test
    fun failingSourceFallsBackToTheNextLayer() {
        // The priority 1 source is made to fail, so the load must fall back to the priority 2
        // source and report a source failure.
        AdNetwork.setFailing("placement-dead", true)
        ad.hold("video-1", 1, ad.source("placement-dead", 1), ad.source("placement-next", 2))
        val worker = worker("video-1")
        worker.load()
        ad.waitFor { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        assertEquals("placement-next", worker.adInfo.placementId)
        ad.waitFor { ad.reported("Mustang_ad_source_failure") }
    }

    @Test
    fun biddingTakesTheHighestPriceAndPoolsTheRest() {
        // The bids are 5.0 and 20.0, so bid-high wins. With enableCache on, the losing bid-low
        // loader is kept in the pool under the position id.
        ad.hold("bid-1", 4, ad.source("layer-1")) {
            put("enableCache", true).put("bidConfigs", JSONArray(listOf(ad.source("bid-low", ecpm = 5.0), ad.source("bid-high", ecpm = 20.0))))
        }
        val worker = worker("bid-1")
        worker.load()
        ad.waitFor { events.isNotEmpty() }
        assertEquals("bid-high", worker.adInfo.placementId)
        assertEquals("bid-low", AdCachePool.getInstance().peekLoader("bid-1").positionId)
    }

    @Test
    fun cachePoolServesTheSecondRequest() {
        // With concurrency 2, both sources load. "first" serves this request, and the other waits
        // in the pool.
        ad.hold("inter-1", 4, ad.source("first"), ad.source("second")) { put("enableCache", true).put("concurrency", 2) }
        val first = worker("inter-1")
        first.load()
        ad.waitFor { events.isNotEmpty() && AdCachePool.getInstance().peekLoader("inter-1") != null }
        assertEquals("first", first.adInfo.placementId)

        // With the config removed, the second load can only be served from the pool; a position
        // with no config fails, as the unknown-1 case below shows.
        ad.server.held.remove("adPosition.inter-1")
        val second = worker("inter-1")
        second.load()
        ad.waitFor { events.size == 2 }
        assertEquals(listOf("loaded", "loaded"), events)
        assertEquals("second", second.adInfo.placementId)
        assertTrue(second.isLoaded)
    }

    @Test
    fun highEcpmPoolIsFilledForTheTypeAndServesTheNextRequest() {
        // This type 2 position turns on the high-ECPM pool. The pool's config is held under
        // "highEcpm.2", keyed by type, and the pool is read back under "2".
        ad.hold("full-1", 2, ad.source("plain")) { put("enableCacheHighEcpmAdPool", true) }
        ad.server.hold("highEcpm.2", JSONObject().put("adPosId", "pool-2").put("adPositionType", 2).put("stgId", "s-pool")
            .put("adConfig", JSONArray(listOf(ad.source("pool-placement", ecpm = 50.0)))))
        val first = worker("full-1")
        first.load()
        ad.waitFor { events.isNotEmpty() && AdCachePool.getInstance().peekHighEcpmLoader("2") != null }
        assertEquals("plain", first.adInfo.placementId)

        val second = worker("full-1")
        second.load()
        ad.waitFor { events.size == 2 }
        // The second load is served from that pool, at ECPM 50.0, instead of the position's own
        // "plain" source.
        assertEquals("pool-placement", second.adInfo.placementId)
        assertEquals(50.0, second.adInfo.ecpm, 0.0)
    }

    @Test
    fun positionsSharingAVirtualPositionBothGetAnAnswer() {
        // Both physical positions name the same virtual position, so two loads at once both get an
        // answer, with the same placement.
        ad.hold("phys-a", 3, ad.source("va")) { put("vAdPosId", "virtual-1") }
        ad.hold("phys-b", 3, ad.source("vb")) { put("vAdPosId", "virtual-1") }
        val (a, b) = worker("phys-a") to worker("phys-b")
        a.load()
        b.load()
        ad.waitFor { events.size == 2 }
        assertEquals(listOf("loaded", "loaded"), events)
        assertEquals(a.adInfo.placementId, b.adInfo.placementId)

        // Once a is destroyed, b's next load gets its own source "vb".
        a.destroyLater()
        shadowOf(Looper.getMainLooper()).idle()
        b.load()
        ad.waitFor { events.size == 3 }
        assertEquals("vb", b.adInfo.placementId)
    }

    @Test
    fun loadFailsWhenTheSdkIsNotStarted() {
        // Clearing the static flag makes load fail at once. The event is checked with no waiting,
        // so the callback must arrive during load().
        SceneAdSdk::class.java.getDeclaredField("inited").apply { isAccessible = true }.setBoolean(null, false)
        worker("any").load()
        assertEquals(listOf("failed: pleases init sdk first"), events)
    }

    @Test
    fun loadFailsOnAnEmptyConfigAFailedConfigRequestAndWhenAllSourcesFail() {
        // A position held with no sources fails with a message that starts with its name,
        // "name-empty-1".
        ad.hold("empty-1", 3)
        worker("empty-1").load()
        ad.waitFor { events.size == 1 }
        // unknown-1 was never held, so its config request fails with the "no config for position"
        // message.
        worker("unknown-1").load()
        ad.waitFor { events.size == 2 }
        AdNetwork.setFailing("dead-a", true)
        AdNetwork.setFailing("dead-b", true)
        // Both sources fail, so the load ends with the all-sources-failed message for dead-1 and a
        // position failure report.
        ad.hold("dead-1", 3, ad.source("dead-a", 1), ad.source("dead-b", 2))
        worker("dead-1").load()
        ad.waitFor { events.size == 3 }
        assertEquals(
            listOf("failed: name-empty-1 广告位策略为空", "failed: no config for position unknown-1", "failed: dead-1 所有广告源加载失败"),
            events
        )
        ad.waitFor { ad.reported("Mustang_adpos_failure") }
    }
}
