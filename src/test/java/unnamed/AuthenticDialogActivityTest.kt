/*
 * Drives the pay SDK's dialog screen and cancel listeners under Robolectric, and checks which
 * result codes reach the listener registered on the AuthenticManager singleton. Each test opens an
 * AuthenticDialogActivity over a plain host Activity through open(). It clicks dialog views found
 * by their text and idles the main looper so that posted work runs. The manager and PaidGameStore
 * keep their state between tests, so tearDown clears the listener and the bought flag after each
 * one.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.vivo.unionsdk.open.PaidGameStore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The pay SDK's dialogs: the paid-game check and the cancel-button listeners. */
@RunWith(RobolectricTestRunner::class)
class AuthenticDialogActivityTest {

    /**
     * Codes reported to the result listener, in arrival order. JUnit builds a new test instance
     * per test, so the list starts empty each time.
     */
    private val results = mutableListOf<Int>()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() {
        // The manager is a singleton, so a listener left here would capture codes from later
        // tests.
        AuthenticManager.getInstance().setResultListener(null)
        PaidGameStore.setBoughtForTest(activity.packageName, false)
    }

    private fun open(type: String?): AuthenticDialogActivity {
        // Registered before onCreate so that codes reported during creation itself, as for an
        // unknown type, are caught too.
        AuthenticManager.getInstance().setResultListener { results.add(it) }
        return AuthenticDialogActivity(activity, mapOf("type" to type)).also { it.onCreate() }
    }

    /**
     * Searches the dialog's window for views whose text matches, and returns null when none does.
     */
    private fun Dialog.view(text: String): View? =
        ArrayList<View>().also { window!!.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()

    @Test
    fun paidGameShowsBuyDialogAndRefusesUntilBought() {
        open("2")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.view("购买此付费游戏") != null && dialog.view("此游戏为付费游戏，需要购买后才能打开") != null)

        // While the store still reports the game as unbought, the buy button keeps the dialog
        // open, shows a toast and reports nothing.
        dialog.view("立即购买")!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing)
        assertEquals("购买未完成", ShadowToast.getTextOfLatestToast())
        assertTrue(results.isEmpty())

        // Cancel dismisses the dialog, reports code 106 exactly once and finishes the host
        // activity.
        dialog.view("取消")!!.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertEquals(listOf(106), results)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun boughtGamePassesOnlyWhenTheStoreSaysSo() {
        open("2")
        // The flag is set after the dialog opens, so the buy click has to read the store at click
        // time.
        PaidGameStore.setBoughtForTest(activity.packageName, true)
        ShadowDialog.getLatestDialog().view("立即购买")!!.performClick()
        // No looper idle comes first, so the dismissal and RESULT_BOUGHT happen within the click
        // itself.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf(AuthenticManager.RESULT_BOUGHT), results)
    }

    @Test
    fun updateScreenAndUnknownTypeReportTheirCodes() {
        val update = open("1")
        ShadowDialog.getLatestDialog().onBackPressed()
        update.onRestart()
        // Counted before open(null), so the next assertion shows that an unknown type opens no
        // dialog.
        val dialogs = ShadowDialog.getShownDialogs().size
        open(null)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        // The update screen's back press and restart add 101 and 102 in that order, and the null
        // type adds 107.
        assertEquals(listOf(101, 102, 107), results)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancelButtonsCloseDialogRunActionAndReportUseTime() {
        val before = System.currentTimeMillis()
        // The owner is created before the 20 ms sleep, and the logged value must be at least 20,
        // so the time is counted from this point.
        val owner = OwnerDialog(activity)
        val actions = mutableListOf<String>()
        Thread.sleep(20)
        for (listener in listOf(DialogCancelListener(owner) { actions.add("plain") },
                TimedDismissClickListener(owner) { actions.add("timed") })) {
            val dialog = AlertDialog.Builder(activity).setMessage("m").setNegativeButton("no", listener).show()
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            ShadowLooper.idleMainLooper()
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf("plain", "timed"), actions)

        // single() requires exactly one union_data line across both clicks, so only one of the two
        // listeners logs a use time.
        val line = ShadowLog.getLogsForTag(AdWorker.TAG).map { it.msg }.single { it.startsWith("union_data ") }
        val data = JSONObject(line.removePrefix("union_data "))
        assertEquals("109", data.getString("key"))
        assertTrue(data.getLong("value") in 20..(System.currentTimeMillis() - before))
        assertEquals(activity.packageName, data.getString("packageName"))
    }
}
