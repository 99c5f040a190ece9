/*
 * Launches MainActivity against a local GameServer and drives it the way the game engines would.
 * Cocos2dxJavascriptJavaBridge.runLine sends a method name, JSON arguments and a callback id, and
 * UnityPlayer.call does the same for Unity. Synchronous calls return their result directly.
 * Asynchronous ones show up later as evaluated lines such as cb2(...) or as Unity messages, which
 * settleUntil waits for. Setup points HostConfig at the server, holds a systemConfig answer,
 * agrees to privacy and clears both engine logs. It then waits until a permission request was
 * answered and the game fragment is present.
 */
package com.obraren.game.cocos

import android.app.DownloadManager
import android.os.Environment
import android.os.Looper
import com.obraren.game.business.download.DownloadAppManager
import com.obraren.game.business.activity.GameWebActivity
import com.obraren.game.commongamenew.MainActivity
import com.obraren.game.commongamenew.R
import com.unity3d.player.UnityPlayer
import gameserver.GameServer
import java.time.Duration
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import unnamed.AdShieldConfig
import unnamed.HostConfig

/** The game's calls through the Cocos engine stand-in and the Unity host stand-in. */
@RunWith(RobolectricTestRunner::class)
class GameBridgesTest {
    private val server = GameServer()
    private lateinit var game: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * The last permission request already answered, so settleUntil grants each new request only
     * once, and setUp waits until one has been seen.
     */
    private var answered: ShadowActivity.PermissionsRequest? = null

    @Before
    fun setUp() {
        HostConfig.baseUrl = server.start()
        server.hold("systemConfig", JSONObject().put("notice", "hello"))
        AdShieldConfig.setPrivacyAgreed(true)
        Cocos2dxJavascriptJavaBridge.evaluated.clear()
        UnityPlayer.messages.clear()
        game = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = game.get()
        settleUntil { answered != null && activity.supportFragmentManager.findFragmentById(R.id.fragment_container) != null }
    }

    @After
    fun tearDown() = server.stop()

    /** Runs the app's posted work, granting what it asks, until [done] holds, for at most 3 s. */
    private fun settleUntil(done: () -> Boolean) {
        // Each round moves the simulated clock 100 ms and sleeps 50 ms of real time, so work on
        // other threads can finish before done is checked again.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered }?.let {
                answered = it
                shadowOf(activity.application).grantPermissions(*it.requestedPermissions)
                // Activity ignores new permission requests while this private flag is set, and the
                // result here is delivered by hand, so the flag is cleared to let later requests
                // through.
                ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
                // Grant results of zero mean PERMISSION_GRANTED for every requested permission.
                activity.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size))
            }
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun cocosSyncCallReturnsItsResultAndAsyncCallCallsBack() {
        AdShieldConfig.setAdvertShield(true)
        // A synchronous call returns its value as text straight from runLine.
        assertEquals("true", Cocos2dxJavascriptJavaBridge.runLine("isAdShield {}", 1))

        // An asynchronous call returns empty text, and its answer arrives later as a script call
        // for callback id 2 that carries the held notice.
        assertEquals("", Cocos2dxJavascriptJavaBridge.runLine("getSystemConfig {\"params\":[\"notice\"]}", 2))
        settleUntil { Cocos2dxJavascriptJavaBridge.evaluated.any { it.startsWith("cb2(") } }
        val callback = Cocos2dxJavascriptJavaBridge.evaluated.single { it.startsWith("cb2(") }
        assertTrue(callback, callback.contains("hello"))
    }

    @Test
    fun asyncCallCallsBackAfterAnH5PageWasOpenedAndClosed() {
        Cocos2dxJavascriptJavaBridge.runLine("launchH5Page {\"url\":\"http://127.0.0.1/page.html\"}", 1)
        // Follows back navigation from the H5 page: the game pauses and stops, the page starts
        // from the intent the bridge fired and finishes, and the game restarts before the page is
        // destroyed.
        game.pause().stop()
        val page = Robolectric.buildActivity(GameWebActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        page.get().finish()
        page.pause()
        game.restart().resume()
        page.stop().destroy()

        // The callback must still reach the game after that page has come and gone.
        Cocos2dxJavascriptJavaBridge.runLine("getSystemConfig {\"params\":[\"notice\"]}", 2)
        settleUntil { Cocos2dxJavascriptJavaBridge.evaluated.any { it.startsWith("cb2(") } }
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.single { it.startsWith("cb2(") }.contains("hello"))
    }

    @Test
    fun downloadTaskIsEnqueuedOnceTheStartsStoragePromptWasGranted() {
        // a manager for this test's application (the manager is a process-wide singleton)
        DownloadAppManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // The storage prompt raised at start was already granted in setUp, so the task is enqueued
        // at once with exactly one request.
        Cocos2dxJavascriptJavaBridge.runLine("executeDownloadTask {\"taskId\":2,\"packageName\":\"com.example.game\"," +
            "\"appName\":\"Game\",\"downloadUrl\":\"https://example.com/game.apk\"}", 1)
        assertEquals(1, shadowOf(activity.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun backGoesToTheGameOnlyWhenItTookItOver() {
        activity.onBackPressed()
        Cocos2dxJavascriptJavaBridge.runLine("takeOverBackpressed {\"enable\":true}", 1)
        // Waiting for false runs the full 3 s, giving a wrongly forwarded back press every chance
        // to show up before the check.
        settleUntil { false }
        assertFalse("onBackPressed()" in Cocos2dxJavascriptJavaBridge.evaluated)

        activity.onBackPressed()
        settleUntil { "onBackPressed()" in Cocos2dxJavascriptJavaBridge.evaluated }
        assertTrue("onBackPressed()" in Cocos2dxJavascriptJavaBridge.evaluated)
    }

    @Test
    fun pauseAndResumeReachTheGameOnlyAfterItFinishedLaunching() {
        // A pause and resume before finishGameLaunch must not reach the game; only the second pair
        // does.
        game.pause().resume()
        Cocos2dxJavascriptJavaBridge.runLine("finishGameLaunch {}", 1)
        game.pause().resume()
        // runs on the GL thread after what the app queued there
        Cocos2dxJavascriptJavaBridge.runLine("isAdShield {}", 2)
        assertEquals(listOf("onPause()", "onResume()"), Cocos2dxJavascriptJavaBridge.evaluated.filter { it.startsWith("on") })
    }

    @Test
    fun unityCallsReachTheBridgeAndAsyncResultsAreSentToTheGame() {
        val player = UnityPlayer(activity)
        // A synchronous Unity call returns its result directly as text.
        assertEquals("false", player.call("isAdShield", "{}", "OnShield"))

        // The third argument names the game method that receives an asynchronous result, sent as
        // GameBridge.OnConfig(...).
        player.call("getSystemConfig", "{\"params\":[\"notice\"]}", "OnConfig")
        settleUntil { UnityPlayer.messages.isNotEmpty() }
        val message = UnityPlayer.messages.single()
        assertTrue(message, message.startsWith("GameBridge.OnConfig(") && message.contains("hello"))
    }
}
