/*
 * dp to px, rounded: 10 dp at density 2.75 gives (int) 28.0 = 28.
 */
package unnamed

import android.content.Context

object DensityUtil {
    fun dp2px(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
