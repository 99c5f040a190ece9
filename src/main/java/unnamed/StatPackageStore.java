/*
 * Stores the stat package's data and its get and upload times in the MMKV instance that
 * MmkvProvider returns for "scenesdkother". Each getter reads straight from MMKV, giving 0 for a
 * missing time and "{}" for missing data.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public class StatPackageStore {

    private final MMKV mmkv;

    public StatPackageStore() {
        mmkv = MmkvProvider.getInstance("scenesdkother");
    }

    public Long getPackageGetTime() {
        return mmkv.getLong("stat_package_get_time", 0L);
    }

    public String getPackageData() {
        return mmkv.getString("stat_package_data", "{}");
    }

    public void setPackageData(String value) {
        mmkv.putString("stat_package_data", value);
    }

    /**
     * The Long is unboxed for putLong, so passing null throws NullPointerException; the same holds
     * for setPackageUploadTime.
     */
    public void setPackageGetTime(Long value) {
        mmkv.putLong("stat_package_get_time", value);
    }

    public Long getPackageUploadTime() {
        return mmkv.getLong("stat_package_upload_time", 0L);
    }

    public void setPackageUploadTime(Long value) {
        mmkv.putLong("stat_package_upload_time", value);
    }
}
