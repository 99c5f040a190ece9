/*
 * Drives PlayTimeTracker with made-up touch events and advances time with ShadowLooper. Reports
 * are caught through a ReportSender listener as "gameId=seconds". The tests check the count of
 * played seconds, a report ten seconds after the last touch, the restart after a long pause, and
 * that a new play keeps the previous play's pending report.
 */
package unnamed

import android.os.SystemClock
import android.view.MotionEvent
import java.util.concurrent.TimeUnit.MINUTES
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlayTimeTrackerTest {

    private val reports = mutableListOf<String>()
    private val tracker = PlayTimeTracker()

    @After
    fun clearListener() = ReportSender.setListener(null)

    /**
     * Sends one ACTION_DOWN, then ACTION_MOVE events, with the main looper idled one second before
     * each later touch. So n touches span n-1 seconds; for example, 7 touches give 6.
     */
    private fun play(touchesOneSecondApart: Int) {
        ReportSender.setListener { name, seconds -> reports.add("$name=$seconds") }
        repeat(touchesOneSecondApart) { i ->
            if (i > 0) ShadowLooper.idleMainLooper(1, SECONDS)
            val now = SystemClock.uptimeMillis()
            tracker.onTouchEvent(MotionEvent.obtain(now, now, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, 0f, 0f, 0))
        }
    }

    @Test
    fun countsTouchedTimeAndReportsTenSecondsAfterLastTouch() {
        tracker.startPlay("puzzle", "game1")
        play(7)
        assertEquals(6, tracker.playedSeconds)
        // Nine seconds after the last touch nothing has been sent, and the tenth second sends
        // game1=6.
        ShadowLooper.idleMainLooper(9, SECONDS)
        assertEquals(0, reports.size)
        ShadowLooper.idleMainLooper(1, SECONDS)
        assertEquals(listOf("game1=6"), reports)

        // after a pause of over a minute the first touch adds nothing
        ShadowLooper.idleMainLooper(2, MINUTES)
        play(6)
        // The total rises from 6 to 11, but the next report holds only the 5 new seconds.
        assertEquals(11, tracker.playedSeconds)
        // reportNow sends the pending 5 at once. playedSeconds is a running total that reporting
        // does not reset.
        tracker.reportNow()
        assertEquals(listOf("game1=6", "game1=5"), reports)
        assertEquals(11, tracker.playedSeconds)
    }

    @Test
    fun aNewPlayDoesNotInheritThePreviousPlaysPendingSeconds() {
        tracker.startPlay("puzzle", "game1")
        play(7)
        // Starting game2 sets the count back to 0, and game1's pending 6 seconds are still
        // reported as game1 once the ten seconds pass.
        tracker.startPlay("puzzle", "game2")
        ShadowLooper.idleMainLooper(10, SECONDS)
        assertEquals(listOf("game1=6"), reports)
        assertEquals(0, tracker.playedSeconds)
    }

    @Test
    fun touchesInANewPlayKeepThePreviousPlaysPendingReport() {
        tracker.startPlay("puzzle", "game1")
        play(7)
        tracker.startPlay("puzzle", "game2")
        play(7)
        ShadowLooper.idleMainLooper(10, SECONDS)
        // Only the first report is checked: it must still belong to game1 after game2's touches.
        assertEquals("game1=6", reports.firstOrNull())
    }
}
