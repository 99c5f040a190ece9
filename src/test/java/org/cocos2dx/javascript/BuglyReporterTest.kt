/*
 * Checks that BuglyReporter posts a JS exception to Bugly only when it differs from the exception
 * reported just before it. Bugly is switched off, so posts are counted through the log line Bugly
 * writes for each post it refuses, measured from the count before the calls.
 */
package org.cocos2dx.javascript

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.tencent.bugly.crashreport.CrashReport
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BuglyReporterTest {
    /** Each post reaches Bugly, which (switched off in this test, so it sends nothing) logs that it is off. */
    private fun posts() = ShadowLog.getLogs().count { it.msg.startsWith("Can not post crash caught") }

    @Test
    fun reportsEachNewJsExceptionOnceInARow() {
        CrashReport.enableBugly(false)
        BuglyReporter.init()
        assertEquals(true, BuglyReporter.hasInit)
        val before = posts()
        BuglyReporter.reportJSException("main.js", "TypeError: a is undefined", "at main.js:10")
        BuglyReporter.reportJSException("main.js", "TypeError: a is undefined", "at main.js:10")
        // The same file, message and stack reported twice in a row gives one post.
        assertEquals(before + 1, posts())
        BuglyReporter.reportJSException("game.js", "ReferenceError: b", "at game.js:3")
        BuglyReporter.reportJSException("main.js", "TypeError: a is undefined", "at main.js:10")
        // game.js adds a second post. main.js again differs from the game.js report just before
        // it, so it posts a third time.
        assertEquals(before + 3, posts())
    }
}
