package unnamed;

/**
 * Hands the results of the paid-game check on to the game. Codes: 101 update refused, 102 update
 * screen left, 106 purchase refused, 107 unknown check type; RESULT_BOUGHT only when the store
 * says the game was bought.
 */
public final class AuthenticManager {

    public static final int RESULT_BOUGHT = 0;

    /** The game's listener for check results. */
    public interface ResultListener {
        void onResult(int code);
    }

    private static final AuthenticManager INSTANCE = new AuthenticManager();

    private volatile ResultListener listener;

    public static AuthenticManager getInstance() {
        return INSTANCE;
    }

    public void setResultListener(ResultListener resultListener) {
        listener = resultListener;
    }

    public void notifyResult(int code) {
        ResultListener current = listener;
        if (current != null) {
            current.onResult(code);
        }
    }
}
