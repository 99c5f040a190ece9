/*
 * Drives MainActivity through its start flow under Robolectric against a local GameServer, with
 * the server's URL set as both the business host and the URL-builder host. Each test builds the
 * activity and then calls settle. settle advances the main looper in steps, answers each new
 * permission request and records the permissions asked. This lets the tests assert the order of
 * prompts, what the server was told and which fragment ends up in the container. Stored consent,
 * the pre-permission switch and held server answers are all set before start(), so the flow sees
 * them from its first step.
 */
package com.obraren.game.commongamenew

import adnetwork.PlaceholderAdLoader
import android.Manifest
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import com.obraren.game.business.activity.GameBaseActivity
import com.obraren.game.business.api.GameBusinessSdk
import com.obraren.game.business.fragment.GameBaseFragment
import android.view.ViewGroup
import android.widget.TextView
import com.obraren.game.cocos.MainCocosFragment
import gameserver.GameServer
import gameserver.serveAdSdk
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.util.ReflectionHelpers
import unnamed.AdFixture
import unnamed.AdShieldConfig
import unnamed.HostConfig
import unnamed.PermissionResultListener
import unnamed.UrlBuilder

/** The start flow: consent, permissions, attribution, splash, then the game. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server, its own list
     * of asked permissions and its own last answered request.
     */
    private val server = GameServer()
    /**
     * asked keeps adding up across every settle call in a test, so its final value shows the whole
     * order of prompts.
     */
    private val asked = mutableListOf<String>()
    /**
     * The request last answered, compared by identity. The shadow keeps returning the same object
     * until a new request is made, so without this check one request would be answered thirty
     * times.
     */
    private var answered: ShadowActivity.PermissionsRequest? = null

    @Before
    fun setUp() {
        // The same URL goes to both hosts, so business calls and URL-builder calls both reach this
        // server.
        val url = server.start()
        HostConfig.baseUrl = url
        UrlBuilder.setHost(url)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * setup() takes the activity through create, start and resume, so whatever the start flow
     * posts is waiting on the main looper for settle.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs what the app posted (steps of [millis] on its clock) and answers each permission prompt. */
    private fun settle(activity: MainActivity, grant: Boolean = true, millis: Long = 100) {
        // Each round advances the looper clock by millis and then sleeps 20 ms of real time, so
        // background network replies can arrive. With the default of 100 ms, one settle covers 3 s
        // of app clock; with 10 ms it covers 300 ms.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
            val request = shadowOf(activity).lastRequestedPermission
            if (request != null && request !== answered) {
                answered = request
                asked += request.requestedPermissions
                // Granting only changes the shadow application's permission state. The result
                // array below carries 0 (granted) or -1 (denied) for each permission, in the
                // values of PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED.
                if (grant) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
                // as the system does on its answer
                ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { if (grant) 0 else -1 })
            }
            Thread.sleep(20)
        }
    }

    /**
     * This returns null until the start flow adds the game fragment to the container.
     */
    private fun game(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * The order matters, because asked is compared as a list.
     */
    private val storage = listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun firstStartAsksConsentThenReportsAndShowsTheGame() {
        val activity = start()
        settle(activity)
        // Before consent, the dialog is showing, no game fragment has been added, and the storage
        // prompt has already been answered.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertNull(game(activity))
        assertEquals(storage, asked)

        // The positive button is the one that agrees, after which the flow goes on to report the
        // device and show the game.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(activity)

        assertTrue(AdShieldConfig.isPrivacyAgreed())
        // the storage prompt before consent marks the start's prompt as shown: no phone-state prompt
        assertEquals(storage, asked)
        // told is the server's record of calls it received; "deviceReported" is set once the
        // device report arrives.
        assertEquals(true, server.told["deviceReported"])
        assertTrue(game(activity) is MainCocosFragment)
    }

    @Test
    fun storedConsentSkipsTheDialog() {
        AdShieldConfig.setPrivacyAgreed(true)
        val activity = start()
        settle(activity)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(game(activity) is MainCocosFragment)
    }

    @Test
    fun phoneStateIsAskedAfterTheStoragePromptAndAttributionWaitsForIt() {
        // Turning this switch off makes the start ask for the phone-state permission after the
        // storage prompt. The device report is then expected only after both prompts.
        GameBusinessSdk.prePermissionEnabled = false
        AdShieldConfig.setPrivacyAgreed(true)
        val activity = start()
        settle(activity)
        assertEquals(storage + Manifest.permission.READ_PHONE_STATE, asked)
        assertEquals(true, server.told["deviceReported"])
        assertTrue(game(activity) is MainCocosFragment)
    }

    @Test
    fun shieldForNaturalUsersHidesTheSplashAfterTwoSeconds() {
        AdShieldConfig.setPrivacyAgreed(true)
        AdShieldConfig.setNatureChannel(true)
        // The held shield answer is what the flow fetches for a natural-channel user.
        server.hold("shield", JSONObject().put("advertShield", true))
        val activity = start()
        // The 10 ms steps keep the first settle at 300 ms of app clock, still under the two
        // seconds, so the splash is still visible. The next settle adds 3 s, which is past the
        // limit.
        settle(activity, millis = 10)
        val splash = activity.findViewById<View>(R.id.splash_container)
        assertTrue(AdShieldConfig.isEnabled())
        assertTrue(game(activity) is MainCocosFragment)
        assertEquals(View.VISIBLE, splash.visibility)
        settle(activity)
        assertEquals(View.GONE, splash.visibility)
    }

    @Test
    fun attributionStoresTheServersChannelAndNaturalUserFlag() {
        AdShieldConfig.setPrivacyAgreed(true)
        // The held activation answer gives attribution a channel and the natural-user flag. The
        // shield answer is held too, since a natural user's flow goes on to fetch it.
        server.serveAdSdk().hold("activate", JSONObject().put("activityChannel", "c42").put("isNatureChannel", true))
        server.hold("shield", JSONObject().put("advertShield", true))
        settle(start())
        assertEquals("c42", AdShieldConfig.getActivityChannel())
        assertTrue(AdShieldConfig.isNatureUser())
        // a natural user's ad-shield config was fetched
        assertTrue(AdShieldConfig.isEnabled())
    }

    @Test
    fun splashAdShowsInItsContainerAndClosesOnItsCallback() {
        AdShieldConfig.setPrivacyAgreed(true)
        val ad = AdFixture(server.serveAdSdk())
        // The fixture holds position "20001" as type 5 with a single placeholder source. It then
        // waits for that source's view in the splash container.
        ad.hold("20001", 5, ad.source("splash-placement"))
        val activity = start()
        // The short steps keep the app clock well short of SPLASH_MILLIS, so the splash ad is
        // still up when the test checks it.
        settle(activity, millis = 10)
        val splash = activity.findViewById<ViewGroup>(R.id.splash_container)
        ad.waitFor { splash.childCount == 1 }
        assertEquals("AD\n20001", (splash.getChildAt(0) as TextView).text.toString())
        // Advancing by exactly SPLASH_MILLIS lets the ad's own close callback run. That callback
        // empties the container, leaves it INVISIBLE rather than GONE, and marks the start as
        // closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlaceholderAdLoader.SPLASH_MILLIS))
        assertEquals(0, splash.childCount)
        assertEquals(View.INVISIBLE, splash.visibility)
        assertTrue(AdShieldConfig.isStartClosed())
    }

    @Test
    fun backLeavesTheScreenWhenNoGameTakesIt() {
        AdShieldConfig.setPrivacyAgreed(true)
        val activity = start()
        settle(activity)
        // With the game fragment in place, back still finishes the screen, so the fragment does
        // not take the back press here.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // The same check on an activity that has no game fragment at all.
        val bare = Robolectric.buildActivity(NoGame::class.java).setup().get()
        bare.onBackPressed()
        assertTrue(bare.isFinishing)
    }

    /**
     * A minimal subclass with a null game fragment and empty hooks, so only the base class's back
     * handling is exercised.
     */
    class NoGame : GameBaseActivity(R.layout.activity_main) {
        override val gameFragment: GameBaseFragment? = null
        override fun initView() {}
        override fun afterAgreePrivacy() {}
        override fun afterDeviceActivate() {}
        override fun closeSplashAd() {}
    }

    @Test
    fun permissionGrantedDeniedAndNeverAskAgainReachTheListener() {
        AdShieldConfig.setPrivacyAgreed(true)
        val activity = start()
        settle(activity)
        val results = mutableListOf<String>()
        val listener = object : PermissionResultListener {
            override fun onSuccess() {
                results += "success"
            }

            override fun onFail() {
                results += "fail"
            }
        }
        // ones the start does not ask
        activity.requestPermission(arrayOf(Manifest.permission.CAMERA), listener)
        // A granted CAMERA prompt then a denied RECORD_AUDIO prompt must reach the listener as one
        // success and then one fail, in that order.
        settle(activity, grant = true)
        activity.requestPermission(arrayOf(Manifest.permission.RECORD_AUDIO), listener)
        settle(activity, grant = false)
        assertEquals(listOf("success", "fail"), results)
        // refused without a rationale to show: remembered, the next request fails without a prompt
        val prompts = asked.size
        activity.requestPermission(arrayOf(Manifest.permission.RECORD_AUDIO), listener)
        settle(activity)
        assertEquals(listOf("success", "fail", "fail"), results)
        // The prompt count is unchanged, which shows the third request failed without a new
        // permission request.
        assertEquals(prompts, asked.size)
    }
}
