package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers that don't throw.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** Puts the value; a failed put (such as a non-finite number) leaves the object as it was. */
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // left as it was
        }
    }
}
