// Stand-in for the ad networks' servers: which placements fill, and the price a bidding placement offers.
package adnetwork;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AdNetwork {

    private static final Set<String> FAILING = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> PRICES = new ConcurrentHashMap<>();

    private AdNetwork() {
    }

    /** A failing placement answers "no fill" to every request. */
    public static void setFailing(String placementId, boolean failing) {
        if (failing) {
            FAILING.add(placementId);
        } else {
            FAILING.remove(placementId);
        }
    }

    public static boolean fills(String placementId) {
        return !FAILING.contains(placementId);
    }

    /** The price in cents a placement bids; empty when it names none. */
    public static void setPrice(String placementId, String cents) {
        PRICES.put(placementId, cents);
    }

    public static String price(String placementId) {
        String price = PRICES.get(placementId);
        return price == null ? "" : price;
    }

    /** Runs the exposure once the view is on screen (attached, itself and its parents visible). */
    public static void whenShown(View view, Runnable exposure) {
        ViewTreeObserver.OnPreDrawListener[] listener = new ViewTreeObserver.OnPreDrawListener[1];
        listener[0] = () -> {
            if (view.isShown()) {
                view.getViewTreeObserver().removeOnPreDrawListener(listener[0]);
                exposure.run();
            }
            return true;
        };
        view.getViewTreeObserver().addOnPreDrawListener(listener[0]);
    }
}
