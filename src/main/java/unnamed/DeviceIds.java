/*
 * Caches device identifiers in static fields, fetching each one from DeviceIdentifier or
 * DeviceInfoUtils only while the cached copy is empty, and adjusts the IMEI depending on the
 * Android version. getIdentifiers instead fetches on every call and copies the vaid, oaid and aaid
 * values into a KeyValueStore.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class DeviceIds {

    private static String oaid = "";
    private static String imei = "";
    private static String deviceId = "";

    /**
     * An empty lookup result is not remembered as a value, so the next call asks DeviceIdentifier
     * again.
     */
    public static String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = DeviceIdentifier.getOaid();
        }
        return oaid;
    }

    /**
     * Returns null if the lookup throws. If the lookup works but storing fails, the fetched info
     * is still returned. Any exception is logged and swallowed.
     */
    public static IdentifierSupplier.IdentifierInfo getIdentifiers(Context context) {
        IdentifierSupplier.IdentifierInfo idInfo = null;
        try {
            idInfo = DeviceIdentifier.getIdentifiers(context);
            KeyValueStore keyValueStore = new KeyValueStore(context);
            keyValueStore.put("vaid", idInfo.getVaid());
            keyValueStore.put("oaid", idInfo.getOaid());
            keyValueStore.put("aaid", idInfo.getAaid());
        } catch (Exception e) {
            com.vivo.unionsdk.utils.j.laoying("Device", "getDeviceAvalidIds Exception : " + e.toString());
        }
        return idInfo;
    }

    /**
     * Below Android Q, an empty IMEI is replaced by the fixed fifteen-digit value, and that value
     * is also cached. From Q on, that same value is returned as an empty string while the cache
     * keeps it.
     */
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(imei)) {
            com.vivo.unionsdk.utils.j.qishi("Device", "getImei, try to get imei..");
            imei = DeviceIdentifier.getImei(context);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (TextUtils.isEmpty(imei)) {
                imei = "123456789012345";
            }
        } else {
            if ("123456789012345".equals(imei)) {
                return "";
            }
        }
        return imei;
    }

    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfoUtils.getDeviceId();
        }
        return deviceId;
    }
}
