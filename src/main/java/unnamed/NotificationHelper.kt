/*
 * Reads whether the app may post notifications and opens the system screen where the user can
 * change that; it keeps no state of its own.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

object NotificationHelper {
    fun isNotificationEnabled(context: Context): Boolean {
        // This is the app-wide switch only; a single notification channel that is turned off is
        // not seen here.
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /** Opens the system page of this app's notification settings. */
    fun openNotificationSetting(activity: Activity) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        activity.startActivity(intent)
    }
}
