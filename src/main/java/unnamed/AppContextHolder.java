package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The application context for SDK code that is handed none.
 */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context getContext() {
        return Utils.getApp();
    }
}
