/*
 * Starts H5GameActivity with a game URL and id under Robolectric and inspects its WebView through
 * the shadow. When each test begins, setup() has already run create, start and resume. The first
 * test checks the load, the two script interfaces, and that callJs passes script to the view. The
 * second drives the WebViewClient callbacks directly to check visibility while loading and the
 * offline notice, then destroys the activity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.cmcm.cmgame.R
import com.cmcm.cmgame.activity.GameJs
import com.cmcm.cmgame.activity.H5GameActivity
import com.cmcm.cmgame.activity.RewardVideoJs
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameWebViewTest {

    private val url = "https://game.test/index.html"
    private val controller = Robolectric.buildActivity(H5GameActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), H5GameActivity::class.java)
            .putExtra(H5GameActivity.EXTRA_URL, url).putExtra(H5GameActivity.EXTRA_GAME_ID, "g1")).setup()
    private val activity = controller.get()
    /**
     * gameWebView wraps the real view, and the cast gives the shadow a WebView to inspect.
     */
    private val webView = activity.gameWebView.webView as WebView
    private val shadow = shadowOf(webView)

    @Test
    fun pageGetsBothScriptObjectsAndNativeCallsReachIt() {
        assertEquals(url, shadow.lastLoadedUrl)
        // Each interface object is checked by its class, under the name that the page script uses.
        assertEquals(RewardVideoJs.RewardVideoJsInterface::class.java, shadow.getJavascriptInterface("RewardVideo").javaClass)
        assertEquals(GameJs.GameJsInterface::class.java, shadow.getJavascriptInterface("GameJs").javaClass)
        activity.gameWebView.callJs("javascript:onResume()")
        assertEquals("javascript:onResume()", shadow.lastEvaluatedJavascript)
    }

    @Test
    fun pageShowsWhenLoadedAndOfflineErrorShowsNotice() {
        val client = shadow.webViewClient
        client.onPageStarted(webView, url, null)
        // The page stays hidden between start and finish.
        assertEquals(View.INVISIBLE, webView.visibility)
        client.onPageFinished(webView, url)
        assertEquals(View.VISIBLE, webView.visibility)

        // With no active network, the error below is the offline case.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // The dynamic proxy answers every method with the page Uri, which is enough for a request
        // whose URL is read.
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse(url) }
        client.onReceivedError(webView, request as WebResourceRequest, object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "offline"
        })
        // With no network, the refresh notice becomes visible with the SDK's network-error text.
        assertEquals(View.VISIBLE, activity.refreshNotifyView.visibility)
        assertEquals(activity.getString(R.string.cmgame_sdk_net_error_text), activity.refreshNotifyView.refreshText.toString())

        controller.pause().stop().destroy()
        // Destroying the activity releases its WebView reference.
        assertNull(activity.gameWebView.webView)
    }
}
