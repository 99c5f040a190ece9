/*
 * Measures active play time from touch input. Each down or move event sent to onTouchEvent calls
 * tick, which adds the uptime gap since the previous touch unless it is a minute or more. Once at
 * least five seconds have built up, tick schedules a report ten seconds later on the main-thread
 * Handler, replacing any pending report. That report resets the counters if the play name still
 * matches, adds its seconds to baseSeconds, and sends the duration through HttpReportBuilder and
 * ReportSender. startPlay has to set a play name first; until then tick only logs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

public class PlayTimeTracker {

    /**
     * {@linkplain PlayTimeTracker} 内部静态类，实现懒加载，线程安全的单例模式
     */
    public final static class Holder {

        private static final PlayTimeTracker INSTANCE = new PlayTimeTracker();

        public static PlayTimeTracker getInstance() {
            return INSTANCE;
        }
    }


    private static final long MAX_GAP_MILLIS = TimeUnit.MINUTES.toMillis(1);
    private long lastUptime;
    private long accumulatedMillis;

    private Runnable reportRunnable;
    private String category;
    private String playName;

    private Handler handler;
    private int baseSeconds;

    public PlayTimeTracker() {
        lastUptime = 0;
        accumulatedMillis = 0;
        category = "";
        playName = "";
        handler = new Handler(Looper.getMainLooper());
        baseSeconds = 0;
    }

    public static PlayTimeTracker getInstance() {
        return Holder.getInstance();
    }

    private void tick() {
        if (TextUtils.isEmpty(playName)) {
            Log.e("gamesdk_playstat", "missed info " + playName);
            return;
        }
        long uptime = SystemClock.uptimeMillis();
        long gap = uptime - lastUptime;
        // A gap of a minute or more counts as idle and adds nothing. The first touch after
        // startPlay measures from zero, so unless the device booted under a minute ago it only
        // sets lastUptime.
        if (gap < MAX_GAP_MILLIS) {
            accumulatedMillis += gap;
        }
        lastUptime = uptime;

        // For example, touches two seconds apart add 2000 ms per gap, so the third gap reaches
        // 6000 ms and schedules a report for 6 seconds.
        if (accumulatedMillis < 5000) {
            return;
        }

        // Every later touch replaces the pending report with one carrying the newer total. The
        // report therefore fires only after ten quiet seconds, or through reportNow.
        handler.removeCallbacks(reportRunnable);

        final ReportInfo info = new ReportInfo( category,  playName,  (int) (accumulatedMillis / 1000));
        reportRunnable = new Runnable() {
            @Override
            public void run() {
                // If startPlay has switched to another name in the meantime, the new session's
                // counters are left alone, but the old session's duration is still sent.
                // Sub-second remainders are dropped: 6900 ms adds 6 to baseSeconds and loses the
                // 900.
                if (TextUtils.equals(playName, info.playName)) {
                    lastUptime = 0;
                    accumulatedMillis = 0;
                    baseSeconds += info.seconds;

                    reportRunnable = null;
                }

                new HttpReportBuilder().setExtra("").setCategory(StringEncoder.encode(info.category)).setName(info.playName)
                        .setDuration(info.seconds).report();
                ReportSender.report(info.playName, info.seconds);
            }
        };
        handler.postDelayed(reportRunnable, 10000);
    }

    /**
     * 获取当前游玩时长，单位秒
     */
    public synchronized int getPlayedSeconds() {
        // Seconds not yet reported are included. For example, baseSeconds 30 plus 7400 ms
        // accumulated gives 37.
        return (int) (baseSeconds + (accumulatedMillis / 1000));
    }

    /**
     * A report posted earlier stays on the Handler and still runs. Clearing reportRunnable only
     * means reportNow can no longer reach it.
     */
    public synchronized void startPlay(String category, String playName) {
        Log.i("gamesdk_playstat", "start play " + playName);
        this.category = category;
        this.playName = playName;
        accumulatedMillis = 0;
        lastUptime = 0;
        baseSeconds = 0;
        reportRunnable = null;
    }

    /**
     * Runs the pending report immediately on the calling thread instead of after the delay. Does
     * nothing when no report is pending.
     */
    public synchronized void reportNow() {
        if (null != reportRunnable) {
            Log.i("gamesdk_playstat", "report now");
            handler.removeCallbacks(reportRunnable);
            reportRunnable.run();
        }
    }

    public synchronized void onTouchEvent(MotionEvent event) {
        boolean isDown = event.getAction() == MotionEvent.ACTION_DOWN;
        boolean isMove = event.getAction() == MotionEvent.ACTION_MOVE;
        if (isDown || isMove) {
            tick();
        }
    }

    public class ReportInfo {
        public String category;
        public String playName;
        public int seconds;

        public ReportInfo(String category, String playName, int seconds) {
            this.category = category;
            this.playName = playName;
            this.seconds = seconds;
        }
    }
}
