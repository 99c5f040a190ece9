/*
 * Checks that ActivityDelegate.startWithParent launches MobUIShell with an intent carrying the
 * delegate's class name and the caller's extras. Once the shell is created it becomes the
 * delegate's context. Through that shell, the delegate's permission requests, posts, result and
 * finish take effect, and the result is handed to the parent delegate.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.mob.tools.MobUIShell
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ActivityDelegateTest {

    /**
     * Records each callback it gets, in order, so the test can tell which delegate received what.
     */
    class Page : ActivityDelegate() {
        val calls = mutableListOf<String>()
        override fun onCreate() { calls.add("create") }
        override fun onResult(data: HashMap<String, Any>?) { calls.add("result $data") }
    }

    @Test
    fun pageRunsInShellAndHandsResultToParent() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = Page()
        val page = Page()
        page.startWithParent(caller, Intent().putExtra("level", 3), parent)

        val started = shadowOf(caller).nextStartedActivity
        assertEquals(MobUIShell::class.java.name, started.component!!.className)
        // The started intent names the Page class under "executor_name" and still carries the
        // caller's "level" extra of 3.
        assertEquals(Page::class.java.name + " 3", started.getStringExtra("executor_name") + " " + started.getIntExtra("level", 0))
        // Building the shell from the captured intent hands the original page instance its context
        // and runs its onCreate.
        val shell = Robolectric.buildActivity(MobUIShell::class.java, started).setup().get()
        assertSame(shell, page.context)

        page.requestPermissions(arrayOf(Manifest.permission.CAMERA), 7)
        // The page's permission request must show up as a request made by the shell.
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), shadowOf(shell).lastRequestedPermission.requestedPermissions)

        page.post { page.calls.add("posted") }
        // post queues on the main looper, so "posted" only appears after the looper is idled.
        ShadowLooper.idleMainLooper()
        page.setResult(hashMapOf("ok" to true))
        page.finish()
        assertTrue(shell.isFinishing)
        assertEquals(listOf("create", "posted"), page.calls)
        // The result goes to the parent, not to the page itself, and the shell is finishing after
        // finish().
        assertEquals(listOf("result {ok=true}"), parent.calls)
    }
}
