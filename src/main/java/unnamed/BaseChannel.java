package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A command of the pay SDK under its command code, carrying the string parameters its message
 * brought.
 */
public class BaseChannel {

    private final int commandCode;

    private final Map<String, String> params = new HashMap<>();

    public BaseChannel(int commandCode) {
        this.commandCode = commandCode;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void onPayResult(Context context, boolean isRecharge) {
    }

    public void onPayFailed(Context context, String msg) {
        Log.w("BaseChannel", "command " + commandCode + " pay failed: " + msg);
    }
}
