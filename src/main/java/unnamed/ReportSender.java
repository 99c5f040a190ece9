package unnamed;

/**
 * Hands a finished stretch of play time on to the host's listener, if one is set.
 */
public final class ReportSender {

    /** The host's play-time listener. */
    public interface PlayTimeListener {
        void onPlayTime(String playName, int seconds);
    }

    private static volatile PlayTimeListener listener;

    private ReportSender() {
    }

    public static void setListener(PlayTimeListener playTimeListener) {
        listener = playTimeListener;
    }

    public static void report(String playName, int seconds) {
        PlayTimeListener current = listener;
        if (current != null) {
            current.onPlayTime(playName, seconds);
        }
    }
}
