/*
 * Holds the global ad settings sent by the ad server in one shared instance. update replaces each
 * of the three tables only when its key is present in the JSON. A message that leaves a table out
 * keeps the previous contents. The query methods answer from whatever was stored last. Every
 * method synchronizes on the instance, so a reader never sees a table while update is rewriting
 * it.
 */
package unnamed;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The ad SDK's global ad settings, as the SDK server sends them beside a position config
 * ("global": {"productPositions": {product id: position id}, "disabledPositions": [...],
 * "positionTypes": {type: {"bestWaiting": ms}}}).
 */
public final class AdConfigCenter {

    /** Settings of one position type. */
    public static class PositionTypeConfig {
        /**
         * 0 when the server sends no value or names no settings for the type.
         */
        public int bestWaiting;
    }

    private static final AdConfigCenter INSTANCE = new AdConfigCenter();

    private final Map<String, String> productPositions = new HashMap<>();
    private final Set<String> disabledPositions = new HashSet<>();
    private final Map<Integer, PositionTypeConfig> positionTypes = new HashMap<>();

    public static AdConfigCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void update(JSONObject global) {
        if (global == null) {
            return;
        }
        // optJSONObject gives null for a missing or non-object value, and then the old product
        // table stays.
        JSONObject products = global.optJSONObject("productPositions");
        if (products != null) {
            productPositions.clear();
            for (Iterator<String> it = products.keys(); it.hasNext(); ) {
                String key = it.next();
                productPositions.put(key, products.optString(key));
            }
        }
        // An empty array clears every disabled position, while a missing key keeps the previous
        // set.
        if (global.has("disabledPositions")) {
            disabledPositions.clear();
            for (int i = 0; i < global.optJSONArray("disabledPositions").length(); i++) {
                disabledPositions.add(global.optJSONArray("disabledPositions").optString(i));
            }
        }
        JSONObject types = global.optJSONObject("positionTypes");
        if (types != null) {
            positionTypes.clear();
            for (Iterator<String> it = types.keys(); it.hasNext(); ) {
                String key = it.next();
                PositionTypeConfig config = new PositionTypeConfig();
                // An entry without bestWaiting gets 0 from optInt.
                config.bestWaiting = types.optJSONObject(key).optInt("bestWaiting");
                // Type keys arrive as JSON strings and are parsed to int. For example, "3" is
                // stored under 3 and found by getPositionTypeConfig(3).
                positionTypes.put(Integer.valueOf(key), config);
            }
        }
    }

    public synchronized boolean isProductPosId(String id) {
        return productPositions.containsKey(id);
    }

    public synchronized String getAdPosIdByProductId(String productId) {
        return productPositions.get(productId);
    }

    /**
     * Positions are enabled by default; only ids listed under disabledPositions answer false.
     */
    public synchronized boolean isEnabled(String adPosId) {
        return !disabledPositions.contains(adPosId);
    }

    /** Never null: a type the server named no settings for gets the defaults. */
    public synchronized PositionTypeConfig getPositionTypeConfig(int type) {
        PositionTypeConfig config = positionTypes.get(type);
        // The default object is not stored, so each miss returns a new instance. A stored config
        // is returned as the shared object.
        return config == null ? new PositionTypeConfig() : config;
    }
}
