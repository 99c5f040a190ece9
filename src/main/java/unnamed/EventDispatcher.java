package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the ad SDK's events on the app's event bus.
 */
public final class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
