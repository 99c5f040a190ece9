/*
 * Concrete game web fragment that inflates fragment_game_web, looks up the web view and feed ad
 * containers by id on first use and caches them, and loads the "url" argument after the base view
 * setup. Both error-view hooks do nothing.
 */
package com.obraren.game.business.fragment

import android.view.ViewGroup
import com.obraren.game.business.R

class GameWebFragmentImp : GameWebFragment(R.layout.fragment_game_web) {


    private var mFeedAdContainer: ViewGroup? = null

    override fun getFeedAdContainer(): ViewGroup? {

        // While the fragment's view is null, this returns null and repeats the lookup on the next
        // call.
        if (mFeedAdContainer == null) {
            mFeedAdContainer = view?.findViewById(R.id.feed_ad_container)
        }
        return mFeedAdContainer
    }

    private var mWebViewContainer: ViewGroup? = null
    override fun getWebViewContainer(): ViewGroup? {

        if (mWebViewContainer == null) {
            mWebViewContainer = view?.findViewById(R.id.webview_container)
        }
        return mWebViewContainer
    }

    override fun hideErrorView() {

    }

    override fun showErrorView() {

    }

    override fun initView() {
        super.initView()

        arguments?.run {

            // If the "url" argument is missing, the web view is created but nothing is loaded.
            val url = getString("url")
            if (url != null) {
                loadUrl(url)
            }

        }
    }
}
