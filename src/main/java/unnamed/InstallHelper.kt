package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Installs downloaded APKs through the system installer and opens installed apps.
 */
object InstallHelper {
    private const val APK_MIME_TYPE = "application/vnd.android.package-archive"

    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun openApp(context: Context, packageName: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun installFromUri(uri: Uri, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, APK_MIME_TYPE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    /**
     * A file under the public Download folder, handed to the installer through the app's
     * FileProvider (a file:// uri is refused from API 24 on).
     */
    fun installFromPath(path: String, context: Context) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        installFromUri(uri, context)
    }

    /**
     * A task's app has been installed: it is opened.
     */
    fun onPackageAdded(context: Context, packageName: String) {
        openApp(context, packageName)
    }
}
