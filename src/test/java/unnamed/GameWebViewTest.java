package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.cmcm.cmgame.activity.GameJs;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.RewardVideoJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GameWebViewTest {

    private static ActivityController<H5GameActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5GameActivity.class)
                .putExtra(H5GameActivity.EXTRA_URL, "https://game.test/index.html")
                .putExtra(H5GameActivity.EXTRA_GAME_ID, "g1");
        return Robolectric.buildActivity(H5GameActivity.class, intent).setup();
    }

    @Test
    public void pageGetsBothScriptObjectsAndNativeCallsReachIt() {
        H5GameActivity activity = open().get();
        WebView webView = (WebView) activity.getGameWebView().getWebView();
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://game.test/index.html", shadow.getLastLoadedUrl());
        assertEquals(RewardVideoJs.RewardVideoJsInterface.class, shadow.getJavascriptInterface("RewardVideo").getClass());
        assertEquals(GameJs.GameJsInterface.class, shadow.getJavascriptInterface("GameJs").getClass());
        assertEquals(true, webView.getSettings().getJavaScriptEnabled());

        activity.getGameWebView().callJs("javascript:onResume()");
        assertEquals("javascript:onResume()", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void pageShowsWhenLoadedAndOfflineErrorShowsNotice() {
        ActivityController<H5GameActivity> controller = open();
        H5GameActivity activity = controller.get();
        WebView webView = (WebView) activity.getGameWebView().getWebView();
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().onPageStarted(webView, "https://game.test/index.html", null);
        assertEquals(View.INVISIBLE, webView.getVisibility());
        shadow.getWebViewClient().onPageFinished(webView, "https://game.test/index.html");
        assertEquals(View.VISIBLE, webView.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadow.getWebViewClient().onReceivedError(webView, request(), error());
        assertEquals(View.VISIBLE, activity.getRefreshNotifyView().getVisibility());
        assertEquals(activity.getString(com.cmcm.cmgame.R.string.cmgame_sdk_net_error_text),
                activity.getRefreshNotifyView().getRefreshText().toString());

        controller.pause().stop().destroy();
        assertNull(activity.getGameWebView().getWebView());
    }

    private static WebResourceRequest request() {
        return new WebResourceRequest() {
            public android.net.Uri getUrl() {
                return android.net.Uri.parse("https://game.test/index.html");
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public java.util.Map<String, String> getRequestHeaders() {
                return java.util.Collections.emptyMap();
            }
        };
    }

    private static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "offline";
            }
        };
    }
}
