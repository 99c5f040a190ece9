// Stand-in for the mini-game SDK's game activity (host program not rebuilt): shows one H5 game page in a GameWebView.
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.GameWebView;

/**
 * Builds a frame that holds a WebView and a hidden offline notice, wraps the WebView in a
 * GameWebView, and loads the url extra when that extra is non-empty. The game id, name and version
 * are read from the intent on every call. tryToEnterGame shows the page only after
 * setPageFinished(true) and with no failed request; showErrorArea also sets that failed flag.
 */
public class H5GameActivity extends Activity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_GAME_ID = "game_id";
    public static final String EXTRA_GAME_NAME = "game_name";
    public static final String EXTRA_GAME_VERSION = "game_version";

    /** The offline notice: an icon over a line of text. */
    public static class RefreshNotifyView extends LinearLayout {
        private final ImageView image;
        private final TextView text;

        public RefreshNotifyView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            image = new ImageView(context);
            text = new TextView(context);
            addView(image);
            addView(text);
        }

        public void setRefreshText(int resId) {
            text.setText(resId);
        }

        public void setRefreshImage(int resId) {
            image.setImageResource(resId);
        }

        public CharSequence getRefreshText() {
            return text.getText();
        }
    }

    private GameWebView gameWebView;
    private RefreshNotifyView refreshNotifyView;
    private boolean pageFinished;
    private boolean requestFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        WebView webView = new WebView(this);
        root.addView(webView);
        refreshNotifyView = new RefreshNotifyView(this);
        refreshNotifyView.setVisibility(View.GONE);
        root.addView(refreshNotifyView);
        setContentView(root);
        gameWebView = new GameWebView(webView);
        gameWebView.setupWebView(this);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            gameWebView.loadUrl(url);
        }
    }

    public GameWebView getGameWebView() {
        return gameWebView;
    }

    public String getGameId() {
        return getIntent().getStringExtra(EXTRA_GAME_ID);
    }

    public String getGameNameShow() {
        return getIntent().getStringExtra(EXTRA_GAME_NAME);
    }

    public String getGameVersion() {
        return getIntent().getStringExtra(EXTRA_GAME_VERSION);
    }

    /** The game's state is set once it has an id. */
    public boolean isHaveSetState() {
        return getGameId() != null;
    }

    public void setPageFinished(boolean finished) {
        pageFinished = finished;
    }

    public void setRequestFailed(boolean failed) {
        requestFailed = failed;
    }

    /** Shows the game once its page has finished without a failed request. */
    public boolean tryToEnterGame() {
        if (!pageFinished || requestFailed) {
            return false;
        }
        gameWebView.setVisibility(View.VISIBLE);
        return true;
    }

    /** This stand-in has no loading animation to speed up. */
    public void speedupAnimation() {
    }

    public void showErrorArea(boolean show) {
        requestFailed = show;
        refreshNotifyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public RefreshNotifyView getRefreshNotifyView() {
        return refreshNotifyView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameWebView.resume();
    }

    @Override
    protected void onPause() {
        gameWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        gameWebView.destroy();
        super.onDestroy();
    }
}
