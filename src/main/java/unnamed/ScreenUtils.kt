package unnamed

import android.view.View

object ScreenUtils {

    /** The height of the screen the view is on, in pixels. */
    @JvmStatic
    fun getScreenHeight(view: View): Int = view.resources.displayMetrics.heightPixels
}
