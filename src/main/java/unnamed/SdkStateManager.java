package unnamed;

/**
 * The SDK's dialog-flow state. This app keeps no such state between dialogs, so reset() has
 * nothing to clear.
 */
public final class SdkStateManager {

    private static final SdkStateManager INSTANCE = new SdkStateManager();

    public static SdkStateManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }
}
