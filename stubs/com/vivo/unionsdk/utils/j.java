// Stand-in for the vivo Union SDK's log helper (obfuscated names kept): writes to android.util.Log.
package com.vivo.unionsdk.utils;

import android.util.Log;

public final class j {

    private j() {
    }

    /** Info. */
    public static void huren(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Debug. */
    public static void qishi(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Error. */
    public static void laoying(String tag, String msg) {
        Log.e(tag, msg);
    }
}
