package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.cmgame.activity.GameJs;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.RewardVideoJs;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GameWebViewTest {

    private static final String URL = "https://game.test/index.html";

    private final ActivityController<H5GameActivity> controller = Robolectric.buildActivity(H5GameActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), H5GameActivity.class)
                    .putExtra(H5GameActivity.EXTRA_URL, URL).putExtra(H5GameActivity.EXTRA_GAME_ID, "g1")).setup();
    private final H5GameActivity activity = controller.get();
    private final WebView webView = (WebView) activity.getGameWebView().getWebView();
    private final ShadowWebView shadow = shadowOf(webView);

    @Test
    public void pageGetsBothScriptObjectsAndNativeCallsReachIt() {
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertEquals(RewardVideoJs.RewardVideoJsInterface.class, shadow.getJavascriptInterface("RewardVideo").getClass());
        assertEquals(GameJs.GameJsInterface.class, shadow.getJavascriptInterface("GameJs").getClass());
        activity.getGameWebView().callJs("javascript:onResume()");
        assertEquals("javascript:onResume()", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void pageShowsWhenLoadedAndOfflineErrorShowsNotice() {
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(webView, URL, null);
        assertEquals(View.INVISIBLE, webView.getVisibility());
        client.onPageFinished(webView, URL);
        assertEquals(View.VISIBLE, webView.getVisibility());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(URL));
        client.onReceivedError(webView, request, new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "offline";
            }
        });
        assertEquals(View.VISIBLE, activity.getRefreshNotifyView().getVisibility());
        assertEquals(activity.getString(com.cmcm.cmgame.R.string.cmgame_sdk_net_error_text),
                activity.getRefreshNotifyView().getRefreshText().toString());

        controller.pause().stop().destroy();
        assertNull(activity.getGameWebView().getWebView());
    }
}
