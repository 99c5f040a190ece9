/*
 * Robolectric tests that open GameWebActivity with a url extra and drive its page bridge as page
 * script would. They take the DWebView from the webview container, fetch the bridge registered
 * under DWebView.BRIDGE_NAME, and call methods by name with JSON arguments. Synchronous calls are
 * checked on the string they return. Asynchronous calls carry a callback key, and their answer is
 * read from the last script the page evaluated, once the main looper has run, then unwrapped by
 * unquote. Tests that need server answers start a local GameServer through AdFixture and stop it
 * afterwards.
 */
package com.obraren.game.business.activity

import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obraren.antiaddictionsdk.api.AntiAddictionAPI
import com.obraren.antiaddictionsdk.net.decode.GameAccountLoginResponse
import com.obraren.game.business.R
import com.obraren.game.business.api.GameBusinessSdk
import com.obraren.game.business.widget.CommonActionBar
import com.obraren.game.commongamenew.GameApplication
import com.tencent.smtt.export.external.interfaces.JsResult
import gameserver.GameServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import unnamed.AdFixture
import unnamed.AdShieldConfig
import unnamed.AppPrefs
import unnamed.HostConfig
import wendu.dsbridgex5.DWebView

@RunWith(RobolectricTestRunner::class)
class GameWebActivityTest {

    /**
     * The title extra is added only when non-null, so the null case builds an intent with no title
     * at all.
     */
    private fun open(url: String, title: String?): GameWebActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GameWebActivity::class.java).putExtra("url", url)
        title?.let { intent.putExtra("title", it) }
        return Robolectric.buildActivity(GameWebActivity::class.java, intent).setup().get()
    }

    /**
     * The container's first child is a DWebView wrapping an Android WebView. The WebView's shadow
     * records the loaded URL and evaluated script.
     */
    private fun GameWebActivity.page(): android.webkit.WebView {
        val container = findViewById<ViewGroup>(R.id.webview_container)
        return (container.getChildAt(0) as DWebView).view as android.webkit.WebView
    }

    /** What page script gets back from `_dsbridge.call(name, args)`. */
    private fun android.webkit.WebView.call(name: String, args: JSONObject = JSONObject()): String {
        // Arguments travel as one JSON string, as page script would send them.
        val bridge = shadowOf(this).getJavascriptInterface(DWebView.BRIDGE_NAME) as DWebView.Bridge
        return bridge.call(name, args.toString())
    }

    /**
     * Async answers appear in lastEvaluatedJavascript only after queued main-looper work has run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun loadsTheUrlWithTitleBarOnlyWhenTitled() {
        val titled = open("http://127.0.0.1/game.html", "活动")
        assertEquals("http://127.0.0.1/game.html", shadowOf(titled.page()).lastLoadedUrl)
        val bar = titled.findViewById<CommonActionBar>(R.id.action_bar)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("活动", bar.findViewById<TextView>(R.id.tv_title).text.toString())

        // With no title extra, the action bar is GONE rather than shown empty.
        val plain = open("http://127.0.0.1/plain.html", null)
        assertEquals("http://127.0.0.1/plain.html", shadowOf(plain.page()).lastLoadedUrl)
        assertEquals(View.GONE, plain.findViewById<View>(R.id.action_bar).visibility)
    }

    @Test
    fun syncCallsAnswerThePage() {
        val page = open("http://127.0.0.1/game.html", null).page()
        // Booleans come back as the strings "true" and "false". Turning the advert shield on flips
        // isAdShield, and isCloseAd also reads true.
        assertEquals("false", page.call("isAdShield"))
        AdShieldConfig.setAdvertShield(true)
        assertEquals("true", page.call("isAdShield"))
        assertEquals("true", page.call("isCloseAd"))
        assertEquals("false", page.call("isStartClosed"))
        AdShieldConfig.setSplashDismissed(true)
        assertEquals("true", page.call("isStartClosed"))

        // saveSpData answers an empty string, and the stored value reads back as the string "7".
        assertEquals("", page.call("saveSpData", JSONObject().put("key", "level").put("value", "7")))
        assertEquals("7", page.call("getSpData", JSONObject().put("key", "level")))

        // The expected height comes from the system status_bar_height dimension, so it matches
        // whatever the Robolectric resources give.
        val statusBarId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        assertEquals(Resources.getSystem().getDimensionPixelSize(statusBarId).toString(), page.call("getStatusBarHeight"))
        // getNotchHeight answers an integer string and notchHeight a float string, both zero here.
        assertEquals("0", page.call("getNotchHeight"))
        assertEquals("0.0", page.call("notchHeight"))
    }

    @Test
    fun networkStateFollowsTheConnection() {
        val page = open("http://127.0.0.1/game.html", null).page()
        val cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // One connected Wi-Fi network must give the same state through the sync call and through
        // the callback form.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals("WIFI", JSONObject(page.call("getNetworkState")).getString("state"))
        // With a callback key the state arrives as evaluated script, so idle runs before it is
        // read.
        page.call("getNetworkState", JSONObject().put(DWebView.CALLBACK_KEY, "cb1"))
        idle()
        assertEquals("WIFI", JSONObject(unquote(shadowOf(page).lastEvaluatedJavascript)).getString("state"))
        assertEquals("true", page.call("isNetworkConnected"))
        // With no active network, the state is an empty JSON object and isNetworkConnected is
        // false.
        cm.setActiveNetworkInfo(null)
        assertEquals("{}", page.call("getNetworkState"))
        assertEquals("false", page.call("isNetworkConnected"))
    }

    @Test
    fun asyncCallsAnswerThroughTheirCallback() {
        val page = open("http://127.0.0.1/game.html", null).page()
        // The call returns an empty string at once, and the real answer later arrives as cb1(...).
        assertEquals("", page.call("checkAntiAddictionPage", JSONObject().put(DWebView.CALLBACK_KEY, "cb1")))
        idle()
        val notSignedIn = shadowOf(page).lastEvaluatedJavascript
        assertTrue(notSignedIn, notSignedIn.startsWith("cb1("))
        // Before any login the status is -1. After user u1 logs in it is 0.
        assertEquals(-1, JSONObject(unquote(notSignedIn)).getInt("status"))

        AntiAddictionAPI.getInstance().login(GameAccountLoginResponse("u1"))
        page.call("checkAntiAddictionPage", JSONObject().put(DWebView.CALLBACK_KEY, "cb2"))
        idle()
        assertEquals(0, JSONObject(unquote(shadowOf(page).lastEvaluatedJavascript)).getInt("status"))
    }

    @Test
    fun configFilterAndBindAnswerThroughTheirCallbacks() {
        val ad = AdFixture(GameServer())
        // The local server becomes the base URL, so the calls below get the held answers.
        HostConfig.baseUrl = ad.server.start()
        ad.server.hold("systemConfig", JSONObject().put("notice", "hello"))
        // hold stores the JSON served under a name. filter.1 is what getCommonFilter with type 1
        // gets below.
        ad.server.hold("filter.1", JSONObject().put("level", 3))
        val page = open("http://127.0.0.1/game.html", null).page()
        // Each call uses its own stub and waits until the evaluated script starts with it, so an
        // earlier answer is never read as this one.
        fun answer(name: String, args: JSONObject, stub: String): JSONObject {
            page.call(name, args.put(DWebView.CALLBACK_KEY, stub))
            ad.waitFor { shadowOf(page).lastEvaluatedJavascript?.startsWith("$stub(") == true }
            return JSONObject(unquote(shadowOf(page).lastEvaluatedJavascript))
        }
        // The callback JSON carries the raw response in body, and the held object sits under its
        // data key.
        fun data(answer: JSONObject) = JSONObject(answer.getString("body")).getJSONObject("data")
        assertEquals("hello", data(answer("getSystemConfig", JSONObject().put("params", JSONArray().put("notice")), "cb1")).getString("notice"))
        assertEquals(3, data(answer("getCommonFilter", JSONObject().put("type", 1), "cb2")).getInt("level"))
        assertEquals(0, answer("bindWechat", JSONObject(), "cb3").getInt("status"))
        assertEquals(0, answer("bind", JSONObject(), "cb4").getInt("status"))
        ad.server.stop()
    }

    @Test
    fun isTestFollowsTheTestModeNotThePrivacyConsent() {
        // Consent is agreed and debug mode is off, then the application's onCreate runs again with
        // these stored settings. isTest must still answer false.
        AdShieldConfig.setPrivacyAgreed(true)
        AppPrefs.setDebugMode(false)
        (RuntimeEnvironment.getApplication() as GameApplication).onCreate()
        assertEquals("false", open("http://127.0.0.1/game.html", null).page().call("isTest"))
    }

    @Test
    fun userInfoComesBackThroughItsCallback() {
        val ad = AdFixture()
        val activity = open("http://127.0.0.1/game.html", null)
        ad.start(activity)
        ad.server.hold("userCoin", JSONObject().put("userCoin", 120))
        val page = activity.page()
        // ReqUserInfo's callback must carry the held userCoin value, 120.
        page.call("ReqUserInfo", JSONObject().put(DWebView.CALLBACK_KEY, "cb1"))
        ad.waitFor { shadowOf(page).lastEvaluatedJavascript?.startsWith("cb1(") == true }
        assertEquals(120, JSONObject(unquote(shadowOf(page).lastEvaluatedJavascript)).getInt("userCoin"))
        ad.server.stop()
    }

    @Test
    fun backKeyGoesToThePageOnlyWhileItTookItOver() {
        val activity = open("http://127.0.0.1/game.html", null)
        val page = activity.page()
        // While the page has taken over, back is sent to it as javascript:onBackPressed() and the
        // activity stays. Once released, back finishes the activity.
        page.call("takeOverBackpressed", JSONObject().put("enable", true))
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals("javascript:onBackPressed()", shadowOf(page).lastEvaluatedJavascript)
        page.call("takeOverBackpressed", JSONObject().put("enable", false))
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recreatedScreenKeepsOnePage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), GameWebActivity::class.java).putExtra("url", "http://127.0.0.1/game.html")
        // recreate() destroys and rebuilds the activity, and afterwards exactly one fragment must
        // remain.
        val screen = Robolectric.buildActivity(GameWebActivity::class.java, intent).setup().recreate()
        assertEquals(1, screen.get().supportFragmentManager.fragments.size)
    }

    @Test
    fun alertIsConfirmedWhenNotShown() {
        // debugBtnVisible is global, so it is saved and restored in finally for the other tests.
        val shown = GameBusinessSdk.debugBtnVisible
        GameBusinessSdk.debugBtnVisible = false
        try {
            val web = open("http://127.0.0.1/game.html", null).findViewById<ViewGroup>(R.id.webview_container).getChildAt(0) as DWebView
            val answers = mutableListOf<String>()
            // With the debug button hidden, the alert is confirmed at once and cancel is never
            // called.
            web.webChromeClient.onJsAlert(web, "http://127.0.0.1/game.html", "hi", object : JsResult {
                override fun confirm() { answers += "confirm" }
                override fun cancel() { answers += "cancel" }
            })
            assertEquals(listOf("confirm"), answers)
        } finally {
            GameBusinessSdk.debugBtnVisible = shown
        }
    }

    @Test
    fun methodsWithoutTheAnnotationAreRefused() {
        val page = open("http://127.0.0.1/game.html", null).page()
        // An unexposed method returns an empty string, sends a console.error script to the page,
        // and starts no activity.
        assertEquals("", page.call("launchPrivacyPolicy"))
        idle()
        assertTrue(shadowOf(page).lastEvaluatedJavascript.startsWith("console.error("))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    /** The string a `cb("...")` call hands to the page. */
    private fun unquote(script: String): String =
        org.json.JSONArray("[" + script.substringAfter('(').substringBefore(");") + "]").getString(0)
}
