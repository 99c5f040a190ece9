/*
 * Exercises the debug dialog the way the game screen opens it. open() passes a DebugBtn to
 * GameBusinessSdk.showDebugButton, taps it and takes the newest dialog. Tests edit its fields and
 * press its buttons, then check toasts and started activities. For saved settings they rerun
 * GameApplication.onCreate to read values back as a restart would. confirm() polls until the
 * dialog closes, so a close that follows work on another thread is still seen.
 */
package com.obraren.game.business.widget

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.obraren.game.business.R
import com.obraren.game.business.activity.AdDebugActivity
import com.obraren.game.business.activity.GameWebActivity
import com.obraren.game.business.api.GameBusinessSdk
import com.obraren.game.commongamenew.GameApplication
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AdShieldConfig
import unnamed.AppPrefs
import unnamed.DeviceIdUtil

@RunWith(RobolectricTestRunner::class)
class DMDialogTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The debug button, as the game screen wires it, opens the dialog. */
    private fun open(): DMDialog {
        // showDebugButton must make the button visible and give it a click listener, or the !!
        // below fails.
        val button = DebugBtn(activity)
        GameBusinessSdk.showDebugButton(activity, button)
        assertEquals(android.view.View.VISIBLE, button.visibility)
        button.clickListener!!.onClick()
        return ShadowDialog.getLatestDialog() as DMDialog
    }

    /**
     * Finds a dialog view by id and fails at once if the id is missing.
     */
    private fun <T : android.view.View> DMDialog.view(id: Int): T = findViewById(id)!!

    @Test
    fun savedOverridesAreWhatTheAppReadsAfterRestart() {
        val dialog = open()
        assertEquals("版本号：1.0", dialog.view<TextView>(R.id.tv_app_version).text.toString())
        assertEquals(DeviceIdUtil.getDeviceId(activity), dialog.view<EditText>(R.id.et_device_id).text.toString())
        assertEquals("70", dialog.view<EditText>(R.id.et_channel_id).text.toString())
        // test mode is on, so the release box is unticked; ticking it switches to release
        val release = dialog.view<CheckBox>(R.id.cb_debug_mode)
        assertFalse(release.isChecked)
        release.isChecked = true
        dialog.view<EditText>(R.id.et_device_id).setText("dev-42")
        dialog.view<EditText>(R.id.et_channel_id).setText("99")
        confirm(dialog)
        assertEquals("切换成功，请重启应用", ShadowToast.getTextOfLatestToast())

        (RuntimeEnvironment.getApplication() as GameApplication).onCreate()
        // After the rerun onCreate, the app must read the saved release mode, device id and
        // channel.
        assertFalse(GameBusinessSdk.isTestMode())
        assertEquals("dev-42", DeviceIdUtil.getDeviceId(activity))
        assertEquals("99", AdShieldConfig.getChannelId())
    }

    private fun confirm(dialog: DMDialog) {
        dialog.view<Button>(R.id.btn_confirm).performClick()
        // Polls up to 100 times, idling the looper and then sleeping 20 ms, which allows about 2 s
        // of real time for the dialog to close.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!dialog.isShowing) break
            Thread.sleep(20)
        }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun confirmKeepsTheCurrentModeWhenTheBoxIsUntouched() {
        // Release mode is saved and the app recreated first, so the box starts ticked, and
        // confirming without touching it must keep release mode.
        AppPrefs.setDebugMode(false)
        AdShieldConfig.setPrivacyAgreed(true)
        val app = RuntimeEnvironment.getApplication() as GameApplication
        app.onCreate()
        val dialog = open()
        assertTrue(dialog.view<CheckBox>(R.id.cb_debug_mode).isChecked)
        confirm(dialog)
        app.onCreate()
        assertFalse(GameBusinessSdk.isTestMode())
    }

    @Test
    fun emptyDeviceIdIsRejected() {
        val dialog = open()
        dialog.view<EditText>(R.id.et_device_id).setText("")
        // The check runs straight after the click with no waiting, because an empty id keeps the
        // dialog open and shows the error toast at once.
        dialog.view<Button>(R.id.btn_confirm).performClick()
        assertTrue(dialog.isShowing)
        assertEquals("设备ID不能为空", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun buttonsOpenTheirPages() {
        val dialog = open()
        dialog.view<EditText>(R.id.et_h5).setText("http://127.0.0.1/page.html")
        dialog.view<Button>(R.id.btn_h5).performClick()
        val h5 = shadowOf(activity).nextStartedActivity
        assertEquals(GameWebActivity::class.java.name, h5.component!!.className)
        assertEquals("http://127.0.0.1/page.html", h5.getStringExtra("url"))
        assertEquals("h5页面", h5.getStringExtra("title"))

        dialog.view<Button>(R.id.btn_ad_debug).performClick()
        assertEquals(AdDebugActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The outside-debug button opens a second dialog on top, and this one is not required to
        // close.
        dialog.view<Button>(R.id.btn_outside_debug).performClick()
        assertNotSame(dialog, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun unbindsAnAuthorisedWechat() {
        val wechat = UMShareAPI.get(activity).getHandler(SHARE_MEDIA.WEIXIN)
        // The account is set before authorize so the handler ends up authorised, and it is cleared
        // at the end so other tests start signed out.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, mapOf("uid" to "wx1"))
        wechat.authorize(object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {}
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {}
            override fun onError(platform: SHARE_MEDIA?, action: Int, error: Throwable?) {}
            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}
        })
        assertTrue(wechat.isAuthorize())
        open().view<Button>(R.id.btn_unbind_wechat).performClick()
        assertFalse(wechat.isAuthorize())
        assertEquals("微信授权解除成功", ShadowToast.getTextOfLatestToast())
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null)
    }
}
