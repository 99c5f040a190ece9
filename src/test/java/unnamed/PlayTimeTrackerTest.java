package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeTrackerTest {

    private final List<String> reports = new ArrayList<>();

    @After
    public void clearListener() {
        ReportSender.setListener(null);
    }

    private static void touchEverySecond(PlayTimeTracker tracker, int touches) {
        for (int i = 0; i < touches; i++) {
            long now = SystemClock.uptimeMillis();
            tracker.onTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 0, 0, 0));
            if (i < touches - 1) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
    }

    @Test
    public void countsTouchedTimeAndReportsTenSecondsAfterLastTouch() {
        ReportSender.setListener((name, seconds) -> reports.add(name + "=" + seconds));
        PlayTimeTracker tracker = new PlayTimeTracker();
        tracker.startPlay("puzzle", "game1");

        touchEverySecond(tracker, 7);
        assertEquals(6, tracker.getPlayedSeconds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, reports.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("game1=6"), reports);
        assertEquals(6, tracker.getPlayedSeconds());

        // after a pause of over a minute the first touch adds nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        touchEverySecond(tracker, 6);
        assertEquals(11, tracker.getPlayedSeconds());
        tracker.reportNow();
        assertEquals(List.of("game1=6", "game1=5"), reports);
        assertEquals(11, tracker.getPlayedSeconds());
    }

    @Test
    public void aNewPlayDoesNotInheritThePreviousPlaysPendingSeconds() {
        ReportSender.setListener((name, seconds) -> reports.add(name + "=" + seconds));
        PlayTimeTracker tracker = new PlayTimeTracker();
        tracker.startPlay("puzzle", "game1");
        touchEverySecond(tracker, 7);
        tracker.startPlay("puzzle", "game2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("game1=6"), reports);
        assertEquals(0, tracker.getPlayedSeconds());
    }
}
