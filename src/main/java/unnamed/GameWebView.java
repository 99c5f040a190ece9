/*
 * Wraps one Android WebView behind GameWebViewApi for an H5 game screen. setupWebView must run
 * first: it attaches a GameWebViewClient tied to the activity, registers two JavaScript bridges
 * and applies the settings. After that, loadUrl, callJs, visibility and lifecycle calls act on the
 * same view. The client reports page start, finish and errors to the activity and to
 * GameErrorReporter, and it remembers the last finished game id so that load statistics fire once
 * per game rather than on each reload of it. destroy detaches and destroys the view and nulls the
 * field, after which the methods that check for null do nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.GameJs;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.RewardVideoJs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Method;

public class GameWebView implements GameWebViewApi {

    /**
     * Set in the constructor and cleared only by destroy; the inner client reads this same field.
     */
    private WebView webView;

    public GameWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * An inner, non-static class, so it can read the outer webView and call the outer
     * setVisibility; each setupWebView call creates a new one for the given activity.
     */
    public class GameWebViewClient extends WebViewClient {
        //网页加载统计
        private PageLoadStats pageStats;
        /**
         * Game id at the last onPageFinished. It is null until the first finish, so the first page
         * of any game compares as new.
         */
        private String lastGameId;

        private H5GameActivity activity;

        public GameWebViewClient(H5GameActivity activity) {
            this.activity = activity;
            this.pageStats = new PageLoadStats();
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Checks the outer field rather than the callback's view, so a finish that arrives
            // after destroy changes no activity state.
            if (webView == null) {
                return;
            }
            // The report gets an empty string, never null, when the activity has no version.
            String version = "";
            if (activity.getGameVersion() != null) {
                version = activity.getGameVersion();
            }
            if (!TextUtils.equals(lastGameId, activity.getGameId())) {
                //上一个游戏id和当前id不一样时统计
                pageStats.report(activity.getGameNameShow(), version, "pagefinish", false);
            }
            //游戏成功加载，设置状态
            activity.setPageFinished(true);
            if (!activity.tryToEnterGame()) {
                //加速加载动画
                activity.speedupAnimation();
            }
            Log.i("gamesdk_WebViewClientN", "onPageFinished is be called url is " + url);
            // Updated last, after the comparison above, so the report here and the next
            // onPageStarted both compare against the previous game.
            lastGameId = activity.getGameId();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("gamesdk_WebViewClientN", "onPageStarted");
            super.onPageStarted(view, url, favicon);
            Log.i("gamesdk_WebViewClientN", "onPageStarted is be called url is " + url);
            // Reset at every page start so that a failure flag from an earlier load does not carry
            // over.
            activity.setRequestFailed(false);
            // The view is hidden while loading, and nothing in this class sets it visible again;
            // that comes through setVisibility from outside.
            setVisibility(View.INVISIBLE);
            //开始加载网页，统计请求时间
            pageStats.setStartTime(System.currentTimeMillis());

            // Load start is recorded only after the activity has its state set, and only for a
            // game id other than the last finished one.
            if (activity.isHaveSetState() && !TextUtils.equals(lastGameId, activity.getGameId())) {
                //记录游戏加载信息
                GameErrorReporter.recordLoadStart(activity.getGameNameShow(), url, false);
            }
        }

        //网页加载错误时，WebViewClient 就会回调到这个函数
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            Log.d("gamesdk_WebViewClientN", "onReceivedError");
            // The error code and description are logged from API 23 on; API 21 and 22 log only the
            // URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.i("gamesdk_WebViewClientN", "onReceivedError request url: " + request.getUrl().toString() + " code: " + error.getErrorCode() + " desc: " + error.getDescription());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.i("gamesdk_WebViewClientN", "onReceivedError request url: " + request.getUrl().toString());
            }
            // The error area is shown only when the device is offline; other load errors are
            // reported but leave the page as it is.
            if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getContext())) {
                activity.showErrorArea(true);
                activity.getRefreshNotifyView().setRefreshText(R.string.cmgame_sdk_net_error_text);
                activity.getRefreshNotifyView().setRefreshImage(R.drawable.cmgame_sdk_net_error_icon);
            }

            GameErrorReporter.reportError(request, error, activity.getGameNameShow(), false);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            GameErrorReporter.reportHttpError(request, errorResponse, activity.getGameNameShow(), false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.d("gamesdk_WebViewClientN", "onReceivedSslError");
            // Cancels the load on any certificate error instead of proceeding. The base method
            // called next also cancels, so it changes nothing.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
            GameErrorReporter.reportSslError(view, error, activity.getGameNameShow(), false);
        }

        /**
         * Both overloads delegate to the base class, which returns null, so every request is
         * loaded normally.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings(WebView webView) {
        WebSettings s = webView.getSettings();

        //1、常规配置
        // load img on start up
        s.setLoadsImagesAutomatically(true);
        s.setUseWideViewPort(true);    //将图片调整到适合webview的大小
        s.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        s.setSaveFormData(true);
        // could zoom
        s.setSupportZoom(true);
        //多窗口
        s.setSupportMultipleWindows(true);
        //缓存
        s.setAppCacheEnabled(true);
        s.setDatabaseEnabled(true);
        // Mixed-content mode exists from API 21; compatibility mode lets an HTTPS page load some
        // HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置文本编码
        s.setDefaultTextEncodingName("UTF-8");

        //2. js 与存储配置
        try {
            // allow js
            s.setJavaScriptEnabled(true);
            s.setDomStorageEnabled(true);
            s.setDatabaseEnabled(true);
            // The database path is the app data directory plus /databases/. The catch covers a
            // null files directory or parent; JavaScript and DOM storage are already enabled by
            // then.
            String databasePath = webView.getContext().getFilesDir().getParentFile().getPath() + "/databases/";
            s.setDatabasePath(databasePath);
        } catch (NullPointerException e) {
            e.printStackTrace();

        }
        //file access
        s.setAllowFileAccess(true);

        // Plain file access stays on, but from API 16 scripts in file URLs may read neither other
        // files nor other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            s.setAllowFileAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            s.setAllowUniversalAccessFromFileURLs(false);

        //3.显示
        // display zoom controls
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            s.setDisplayZoomControls(false);
        //内置放大按钮
        s.setBuiltInZoomControls(true);
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //4.缓存
        // set cache
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Safe Browsing checks are switched off on API 26 and above, where this setter exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            s.setSafeBrowsingEnabled(false);
        }
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public void destroy() {
        // Any exception is printed and swallowed. If one is thrown before webView is set to null,
        // the field keeps the partly torn-down view, and a later destroy tries again.
        if (webView != null) {
            try {
                // The view is detached, if it has a parent, before it is stopped and destroyed.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
                Log.d("gamesdk_WebViewModule", "destroyWebView finish");
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("gamesdk_WebViewModule", "destroyWebView exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        try {
            // Looked up reflectively on the runtime class, so any failure, including a null
            // webView after destroy, is printed and ignored rather than thrown.
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onPause() {
        try {
            // The same reflective call and failure handling as onResume, for pause.
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupWebView(H5GameActivity activity) {
        // Expected once per view before any load. A repeat call attaches a new client and
        // registers both bridges again under the same names.
        if (webView == null) {
            return;
        }
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);

        GameWebViewClient webViewClient = new GameWebViewClient(activity);
        webView.setWebViewClient(webViewClient);

        RewardVideoJs rewardVideoJs = new RewardVideoJs(activity);
        // Instances of the helpers' inner classes are exposed, so page scripts reach them as the
        // global objects RewardVideo and GameJs.
        webView.addJavascriptInterface(rewardVideoJs.new RewardVideoJsInterface(), "RewardVideo");
        GameJs gameJs = new GameJs(activity);
        webView.addJavascriptInterface(gameJs.new GameJsInterface(), "GameJs");
        configureSettings(webView);
    }

    @Override
    public void loadUrl(String url) {
        // Unlike most methods, this one has no null check, so a call after destroy throws
        // NullPointerException.
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void callJs(@NonNull final String jsMethod) {
        Log.d("gamesdk_WebViewModule", "androidCallJs jsMethod: " + jsMethod);
        try {
            if (webView != null) {
                // From API 19 the script runs through evaluateJavascript with no result callback;
                // earlier versions use loadUrl. The same string reaches both paths, so below API
                // 19 it must work as a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(jsMethod, null);
                } else {
                    webView.loadUrl(jsMethod);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, jsMethod);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (webView != null) {
            webView.setVisibility(visibility);
        }
    }

    @Override
    public void resume() {
        // Unlike onResume, this calls the WebView methods directly and also resumes JavaScript
        // timers, which all WebViews in the process share.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }
}
