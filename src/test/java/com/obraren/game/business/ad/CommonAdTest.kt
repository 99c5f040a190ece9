/*
 * Drives the ad layer end to end under Robolectric. Each test tells the AdFixture which placement
 * a position should return via hold, then calls AdHelper, AdLauncher, AdPreloader or CommonAd. It
 * then checks the JSON replies that come back through one JsonCallback. Replies are collected in
 * one list and statuses() reduces them to their status numbers, so assertions compare exact
 * sequences. Loads that finish on other threads are awaited with ad.waitFor, while idleFor moves
 * the simulated main-looper clock so timed playback, layout and dismissal steps run. Setup starts
 * the fixture on a fresh activity, and teardown stops its server.
 */
package com.obraren.game.business.ad

import adnetwork.PlaceholderAdLoader
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.obraren.game.business.R
import com.obraren.game.business.activity.AdDebugActivity
import com.blankj.utilcode.util.SPUtils
import com.obraren.sceneadsdk.adcore.core.SceneAdParams
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.base.common.account.UserInfoBean
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AdFixture
import unnamed.AdHelper
import unnamed.AdLauncher
import unnamed.AdListener
import unnamed.AdPreloader
import unnamed.AdShieldConfig
import unnamed.JsonCallback
import unnamed.ResultCallback2
import unnamed.UserCoinManager

@RunWith(RobolectricTestRunner::class)
class CommonAdTest {
    /**
     * Shared per-test fixture whose server keeps the held answers under keys such as
     * adPosition.<position>, as the preload test shows by removing one.
     */
    private val ad = AdFixture()
    private lateinit var activity: Activity
    private val replies = mutableListOf<JSONObject>()
    /**
     * Each reply is copied by reparsing its text, so later changes the caller makes to the same
     * JSONObject cannot alter what was recorded.
     */
    private val reply = object : JsonCallback {
        override fun callback(jsonObject: JSONObject) { replies += JSONObject(jsonObject.toString()) }
    }

    @Before
    fun start() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ad.start(activity)
    }

    @After
    fun stop() = ad.server.stop()

    /**
     * Keeps only replies that carry a status, in arrival order, so a result such as [1, 9] can be
     * compared directly with a list.
     */
    private fun statuses() = replies.filter { it.has("status") }.map { it.getInt("status") }

    /**
     * Moves the paused main looper's clock forward and runs the tasks that fall due within that
     * time; it does not wait for other threads.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun rewardVideoReportsEachStepToTheGameInOrder() {
        // Only this test passes a statistics class to the SDK init before loading.
        SceneAdSdk.init(activity.application, SceneAdParams.builder().thirdPartyStatistics(ThirdPartyStatistics::class.java).build())
        ad.hold("reward-1", 1, ad.source("video-placement", ecpm = 33.0))
        val helper = AdHelper(activity)
        helper.loadOnMain(JSONObject().put("position", "reward-1"), reply)
        // Loading completes off the main thread, so the first reply is polled for instead of
        // idling the looper.
        ad.waitFor { statuses().isNotEmpty() }
        assertEquals(listOf(1), statuses())
        assertEquals(33.0, replies.last().getDouble("ecpm"), 0.0)
        assertEquals("reward-1", replies.last().getString("position"))

        helper.show(JSONObject().put("position", "reward-1"))
        ad.waitFor { statuses().size == 2 }
        // Lets the placeholder video play out on the simulated clock, then closes the latest
        // dialog and idles so the closing statuses are sent before the full sequence is checked.
        idleFor(PlaceholderAdLoader.VIDEO_MILLIS)
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 4, 7, 8, 9, 6), statuses())
        // One ad shown for this placement raises the stored counter keyed by its placement id to
        // 1.
        assertEquals(1, SPUtils.getInstance().getInt("ecpm_count_video-placement"))
    }

    @Test
    fun feedAdIsLoadedIntoTheGameContainerMovedShownAndHidden() {
        ad.hold("feed-2", 3, ad.source("meishu-placement", platform = "Meishu"))
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val launcher = AdLauncher(activity, container)
        // A width of 0 is passed, yet the banner must still be laid out with a real height, as
        // checked below.
        launcher.loadAd(JSONObject().put("position", "feed-2").put("width", 0), reply)
        ad.waitFor { statuses().contains(1) }
        // The loaded banner is added to the container as its first child and stays INVISIBLE until
        // showAd.
        val banner = container.getChildAt(0) as FrameLayout
        assertEquals(View.INVISIBLE, banner.visibility)
        assertEquals("AD\nMeishu meishu-placement", (banner.getChildAt(0) as TextView).text.toString())
        // The layout reply comes only after the views are measured, which needs the looper to keep
        // moving, so each poll advances it by 20 ms.
        ad.waitFor { idleFor(20); statuses().contains(9) }
        val layout = replies.first { it.optInt("status") == 9 }
        // The reported height must equal the banner's laid-out height and exceed 10 px, so a zero
        // height from an unmeasured view fails the test.
        assertEquals(banner.height, layout.getInt("height"))
        assertTrue(layout.getInt("height") > 10)
        assertEquals(listOf(1, 9), statuses())

        // The x and y values place the banner: 10 and 20 become its view x and y.
        launcher.showAd(JSONObject().put("position", "feed-2").put("x", 10).put("y", 20))
        ad.waitFor { idleFor(20); statuses().contains(4) }
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(10f, banner.x)
        assertEquals(20f, banner.y)

        // Hiding removes the banner from the container rather than only making it invisible.
        launcher.hideAd(JSONObject().put("position", "feed-2"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, container.childCount)
    }

    @Test
    fun adLoadedWhileTheLastOneShowsIsShownAfterItCloses() {
        ad.hold("reward-3", 1, ad.source("next-placement"))
        val helper = AdHelper(activity)
        val position = JSONObject().put("position", "reward-3")
        helper.loadOnMain(position, reply)
        ad.waitFor { statuses().contains(1) }
        helper.show(position)
        ad.waitFor { statuses().contains(4) }
        // A second load while the first ad still shows must give a second status 1, and the show
        // after status 6 must then give a second 4.
        helper.loadOnMain(position, reply)
        ad.waitFor { statuses().count { it == 1 } == 2 }
        idleFor(PlaceholderAdLoader.VIDEO_MILLIS)
        ShadowDialog.getLatestDialog().dismiss()
        ad.waitFor { statuses().contains(6) }
        helper.show(position)
        ad.waitFor { statuses().count { it == 4 } == 2 }
    }

    @Test
    fun feedAdsShowAgainAfterTheHelperWasDestroyed() {
        ad.hold("feed-4", 3, ad.source("again-placement", platform = "Meishu"))
        // CommonAd is destroyed first, so this proves that a later feed load still produces
        // statuses 1 and 9.
        CommonAd.destroy()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        AdLauncher(activity, container).loadAd(JSONObject().put("position", "feed-4"), reply)
        ad.waitFor { idleFor(20); statuses().contains(9) }
        assertEquals(listOf(1, 9), statuses())
    }

    @Test
    fun shieldedAdsAreNotLoaded() {
        ad.hold("reward-2", 1, ad.source("shielded"))
        // The shield flag is reset in finally so that later tests in the same process load ads
        // again.
        AdShieldConfig.setAdvertShield(true)
        try {
            AdHelper(activity).loadOnMain(JSONObject().put("position", "reward-2"), reply)
            idleFor(1000)
            // A shielded load sends no reply at all and leaves no loading state behind for the
            // position.
            assertEquals(listOf<JSONObject>(), replies)
            assertFalse(CommonAd.isLoading("reward-2"))
        } finally {
            AdShieldConfig.setAdvertShield(false)
        }
    }

    @Test
    fun feedPositionAskedBeforeTheSdkStartedLoadsOnceItHas() {
        ad.hold("feed-3", 3, ad.source("late-placement"))
        val launcher = AdLauncher(activity, FrameLayout(activity))
        // Clears the SDK's private inited flag by reflection, so the first load sees an
        // uninitialised SDK and replies 2, and after init the same load replies 1.
        SceneAdSdk::class.java.getDeclaredField("inited").apply { isAccessible = true }.setBoolean(null, false)
        launcher.loadAd(JSONObject().put("position", "feed-3"), reply)
        ad.waitFor { statuses().isNotEmpty() }
        SceneAdSdk.init(activity.application, SceneAdParams.builder().build())
        launcher.loadAd(JSONObject().put("position", "feed-3"), reply)
        ad.waitFor { statuses().size == 2 }
        assertEquals(listOf(2, 1), statuses())
    }

    @Test
    fun preloadedPositionIsHandedToTheRequest() {
        ad.hold("pre-1", 4, ad.source("pre-placement", ecpm = 8.0))
        AdPreloader.preload("pre-1", activity)
        ad.waitFor { AdPreloader.hasPreloaded("pre-1") }
        // With the held answer removed, the later load can succeed only from the preloaded ad.
        ad.server.held.remove("adPosition.pre-1")
        val heard = mutableListOf<String>()
        CommonAd.loadAd(activity, "pre-1", null, object : AdListener() {
            override fun onEcpm(ecpm: Double) { heard += "ecpm $ecpm" }
            override fun onAdStatus(status: Int) { heard += "status $status" }
        })
        // The listener must hear the ecpm before status 1, and the position must then count as
        // loaded.
        ad.waitFor { heard.size == 2 }
        assertEquals(listOf("ecpm 8.0", "status 1"), heard)
        assertTrue(CommonAd.isLoaded("pre-1"))
    }

    @Test
    fun adDebugScreenLoadsAndShowsATypedPosition() {
        ad.hold("splash-9", 5, ad.source("splash-placement"))
        val screen = Robolectric.buildActivity(AdDebugActivity::class.java).setup().get()
        // Types the position into the debug screen's splash field and presses its button, as a
        // user would.
        screen.findViewById<EditText>(R.id.et_splash_id).setText("splash-9")
        screen.findViewById<Button>(R.id.btn_splash_debug).performClick()
        val container = screen.findViewById<FrameLayout>(R.id.splash_ad_container)
        ad.waitFor { container.childCount == 1 }
        assertEquals("AD\nsplash-9", (container.getChildAt(0) as TextView).text.toString())
        // After the splash duration passes, the container is hidden with GONE.
        idleFor(PlaceholderAdLoader.SPLASH_MILLIS)
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun userCoinInfoIsReadFromTheServer() {
        // The server's userCoin answer is mapped into a UserInfoBean, and a failure would add its
        // message instead, so the result [120] also shows that onFail was not called.
        ad.server.hold("userCoin", JSONObject().put("userCoin", 120).put("awardCoin", 5))
        val manager = UserCoinManager.getInstance(activity)
        val results = mutableListOf<Any?>()
        manager.fetchUserCoinInfo(object : ResultCallback2<UserInfoBean> {
            override fun onSuccess(result: UserInfoBean?) { results += result?.userCoin }
            override fun onFail(errorInfo: String?) { results += errorInfo }
        })
        ad.waitFor { results.isNotEmpty() }
        assertEquals(listOf<Any?>(120), results)
    }
}
