/*
 * Lets the mini-game activity drive its web view through one set of calls: set-up with the
 * activity, loading and reloading pages, script calls, cache, visibility and lifecycle.
 */
package unnamed;

import android.view.View;

import com.cmcm.cmgame.activity.H5GameActivity;

/**
 * What the mini-game activity needs of its web view.
 */
public interface GameWebViewApi {

    View getWebView();

    void destroy();

    void onResume();

    void onPause();

    void setupWebView(H5GameActivity activity);

    void loadUrl(String url);

    boolean isLoading();

    void clearCache();

    void callJs(String jsMethod);

    void reload();

    void setVisibility(int visibility);

    void resume();
}
