package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * Opens an MMKV store by id, initialising MMKV with the application context on first use.
 */
public final class MmkvProvider {

    private static boolean initialized;

    private MmkvProvider() {
    }

    public static synchronized MMKV getInstance(String id) {
        if (!initialized) {
            MMKV.initialize(AppContextHolder.getContext());
            initialized = true;
        }
        return MMKV.mmkvWithID(id);
    }
}
