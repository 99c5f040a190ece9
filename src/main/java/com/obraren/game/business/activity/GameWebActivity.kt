/*
 * Full-screen host for a GameWebFragment that loads the "url" extra. The navigation bar is hidden
 * on creation and again whenever focus returns. An action bar appears only when a "title" extra
 * exists, and its back button finishes the activity. The back key goes to the fragment first.
 */
package com.obraren.game.business.activity

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.obraren.game.business.R
import com.obraren.game.business.fragment.GameWebFragment
import com.obraren.game.business.fragment.GameWebFragmentImp
import com.obraren.game.business.widget.CommonActionBar
import androidx.appcompat.app.AppCompatActivity

class GameWebActivity : AppCompatActivity() {
    private lateinit var mActionBar: CommonActionBar
    private lateinit var mTopSpace: View
    private lateinit var mGameFragment: GameWebFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideVirtualButton()
        setContentView(R.layout.activity_game_web)
        initView()
    }

    /**
     * Focus often returns after the system bars have been shown again, so the bar is hidden once
     * more.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideVirtualButton()
        }
    }

    override fun onBackPressed() {
        // The page may have taken the back key over.
        if (!mGameFragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * Failures are printed rather than thrown, so a failed hide never stops startup.
     */
    private fun hideVirtualButton() {
        try {
            BarUtils.setNavBarVisibility(this, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initView() {
        mActionBar = findViewById(R.id.action_bar)
        mTopSpace = findViewById(R.id.top_space)
        // Half the status bar height; a 48 px status bar gives 24 px. The params are changed in
        // place before the first layout pass.
        mTopSpace.layoutParams.height = BarUtils.getStatusBarHeight() / 2
        var title = intent.getStringExtra("title")
        // Without a title extra the action bar keeps its layout visibility and gets no back
        // handler.
        title?.let {
            mActionBar.visibility = View.VISIBLE
            mActionBar.setTitle(title)
            mActionBar.setBackClickListener(View.OnClickListener {
                finish()
            })
        }
        // A recreated activity keeps its restored fragment instead of adding a second one.
        supportFragmentManager.findFragmentById(R.id.fragment_container)?.let {
            // This returns before the url is read; any other fragment type in the container makes
            // the cast throw.
            mGameFragment = it as GameWebFragment
            return
        }
        // A missing extra leaves a null url in the arguments.
        val url = intent.getStringExtra("url")
        mGameFragment = GameWebFragmentImp()
        val bundle = Bundle()
        bundle.putString("url", url)
        mGameFragment.arguments = bundle
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, mGameFragment)
            .commitAllowingStateLoss()
    }
}
