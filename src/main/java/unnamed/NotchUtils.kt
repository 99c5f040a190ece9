package unnamed

import android.app.Activity
import android.os.Build

object NotchUtils {
    /** The height the display cutout takes at the top, in px; 0 without a cutout. */
    fun getNotchHeight(activity: Activity): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0
        }
        val insets = activity.window?.decorView?.rootWindowInsets ?: return 0
        return insets.displayCutout?.safeInsetTop ?: 0
    }
}
