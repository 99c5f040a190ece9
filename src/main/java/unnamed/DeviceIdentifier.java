package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads device identifiers. No OAID provider (the vendor's identifier service) is on this
 * device's side, so OAID, VAID and AAID read as "".
 */
public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    public static String getOaid() {
        return "";
    }

    public static IdentifierSupplier.IdentifierInfo getIdentifiers(Context context) {
        return new IdentifierSupplier.IdentifierInfo("", getOaid(), "");
    }

    /** The IMEI, or "" when the phone service is missing or the permission is not granted. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        try {
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }
}
