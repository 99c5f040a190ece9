package unnamed;

import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeTrackerTest {

    private final List<String> reports = new ArrayList<>();
    private final PlayTimeTracker tracker = new PlayTimeTracker();

    @After
    public void clearListener() {
        ReportSender.setListener(null);
    }

    private void play(int touchesOneSecondApart) {
        ReportSender.setListener((playName, seconds) -> reports.add(playName + "=" + seconds));
        for (int i = 0; i < touchesOneSecondApart; i++) {
            if (i > 0) {
                ShadowLooper.idleMainLooper(1, SECONDS);
            }
            long now = SystemClock.uptimeMillis();
            tracker.onTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 0, 0, 0));
        }
    }

    @Test
    public void countsTouchedTimeAndReportsTenSecondsAfterLastTouch() {
        tracker.startPlay("puzzle", "game1");
        play(7);
        assertEquals(6, tracker.getPlayedSeconds());
        ShadowLooper.idleMainLooper(9, SECONDS);
        assertEquals(0, reports.size());
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(List.of("game1=6"), reports);

        // after a pause of over a minute the first touch adds nothing
        ShadowLooper.idleMainLooper(2, MINUTES);
        play(6);
        assertEquals(11, tracker.getPlayedSeconds());
        tracker.reportNow();
        assertEquals(List.of("game1=6", "game1=5"), reports);
        assertEquals(11, tracker.getPlayedSeconds());
    }

    @Test
    public void aNewPlayDoesNotInheritThePreviousPlaysPendingSeconds() {
        tracker.startPlay("puzzle", "game1");
        play(7);
        tracker.startPlay("puzzle", "game2");
        ShadowLooper.idleMainLooper(10, SECONDS);
        assertEquals(List.of("game1=6"), reports);
        assertEquals(0, tracker.getPlayedSeconds());
    }
}
