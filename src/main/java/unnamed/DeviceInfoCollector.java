/*
 * Collector that uses JsonUtils.put to write the value of x2.huren for the held context into the
 * JSON under the key access. It always returns true.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bytedance.applog.x2;

import org.json.JSONObject;

/**
 * 设备信息采集
 *
 */
public class DeviceInfoCollector extends BaseInfoCollector {

    public final Context context;

    public DeviceInfoCollector(Context context) {
        super(true, true);
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean collect(JSONObject json) {
        JsonUtils.put(json, "access", x2.huren(context));
        return true;
    }

}
