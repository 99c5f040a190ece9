/*
 * Hosts the game screen: the activity hides the navigation bar, builds a MainCocosFragment in
 * initView, and attaches it once the base class calls afterDeviceActivate. After privacy consent
 * it asks for storage permissions. On activation it either shows a splash in the splash container
 * or, when AdShieldConfig is enabled, hides that container two seconds later. mSplashContainer and
 * mGameFragment are lateinit, so initView must run before afterDeviceActivate or gameFragment is
 * read.
 */
package com.obraren.game.commongamenew

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.BarUtils
import com.obraren.game.business.activity.GameBaseActivity
import com.obraren.game.business.api.GameBusinessSdk
import com.obraren.game.business.fragment.GameBaseFragment
import com.obraren.game.business.widget.DebugBtn
import com.obraren.game.cocos.MainCocosFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdShieldConfig
import unnamed.EventData
import unnamed.PermissionResultListener

class MainActivity : GameBaseActivity(R.layout.activity_main) {

    private lateinit var mSplashContainer: ViewGroup

    private val TAG = "MainActivity"
    private lateinit var mGameFragment: GameBaseFragment

    /**
     * Coroutines run on the main thread, so hideSplash may touch views; onDestroy cancels the
     * scope, so a pending two-second hide is dropped.
     */
    private val appScope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; keep the two calls matched.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        appScope.cancel()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun beforeContentView() {
        super.beforeContentView()
        hideVirtualButton()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the bar again each time the window regains focus, not only once before layout.
        if (hasFocus) hideVirtualButton()
    }

    /**
     * Throws UninitializedPropertyAccessException if read before initView assigns mGameFragment.
     */
    override val gameFragment: GameBaseFragment
        get() = mGameFragment

    /**
     * 隐藏虚拟按键
     */
    private fun hideVirtualButton() {
        // Any failure from BarUtils is printed and swallowed, so startup goes on with the bar
        // visible.
        try {
            BarUtils.setNavBarVisibility(this, false)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        mSplashContainer = findViewById(R.id.splash_container)
        mGameFragment = MainCocosFragment()

        // 调试按钮
        GameBusinessSdk.showDebugButton(this, findViewById<DebugBtn>(R.id.tv_debug_mode))
    }

    override fun afterAgreePrivacy() {
        requestPermission()
    }

    override fun afterDeviceActivate() {
        if (AdShieldConfig.isEnabled()) {
            appScope.launch {
                // 等待2秒后隐藏开屏容器
                delay(2000)
                hideSplash()
            }
        } else {
            showSplash()
        }
        // Runs in both branches, so the fragment is added whether the splash is shown or hidden;
        // when hidden, the fragment appears before the delayed hide.
        showPage()
    }

    override fun closeSplashAd() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscribeEvent(eventData: EventData) {
    }

    private fun showSplash() {
        // Passes the fixed id and the container to the base class's showSplash.
        showSplash("20001", mSplashContainer)
    }

    private fun hideSplash() {
        mSplashContainer.visibility = View.GONE
    }

    /**
     * 请求运行时权限
     */
    private fun requestPermission() {
        // Both callbacks are empty, so the permission result never changes what the activity does
        // next.
        requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionResultListener {
            override fun onSuccess() {}
            override fun onFail() {}
        })
    }

    /**
     * 展示页面
     */
    private fun showPage() {

        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of losing it if state is restored.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, mGameFragment)
            .commitAllowingStateLoss()
    }
}
