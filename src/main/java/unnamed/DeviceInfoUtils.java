package unnamed;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Device and order helpers of the pay SDK.
 */
public final class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    /**
     * A price written as a number in its plainest form ("100.00" and " 100 " become "100"); any
     * other text is returned unchanged.
     */
    public static String normalizePrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        try {
            return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /** The app's device id (DeviceIdUtil). */
    public static String getDeviceId() {
        return DeviceIdUtil.INSTANCE.getDeviceId(AppContextHolder.getContext());
    }
}
