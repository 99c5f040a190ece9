package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay SDK's small string store on the device.
 */
public class KeyValueStore {

    private final SharedPreferences prefs;

    public KeyValueStore(Context context) {
        prefs = context.getSharedPreferences("union_sdk_values", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
