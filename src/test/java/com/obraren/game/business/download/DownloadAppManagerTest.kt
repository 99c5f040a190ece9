package com.obraren.game.business.download

import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import unnamed.DownloadCallback
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadAppManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()

    private fun installPackage(packageName: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { this.packageName = packageName })
        val launcher = ComponentName(packageName, "$packageName.Main")
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    private fun broadcast(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The manager is a process-wide singleton bound to the first context, so one test walks all its jobs,
    // on a manager made for this test's application (another test class may have made one before).
    @Test
    fun downloadsInstallsAndOpensTasksReportingEachId() {
        DownloadAppManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // as on a device: public folders under the external storage root
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // the bridges' isAppDownloading may make the manager first, with no callback
        assertFalse(DownloadAppManager.getInstance(app)!!.isTaskRunning(2))
        val manager = DownloadAppManager.getInstance(app, object : DownloadCallback {
            override fun downloadComplete(taskId: Int?) { events += "download $taskId" }
            override fun installComplete(taskId: Int?) { events += "install $taskId" }
        })!!
        val started = shadowOf(app)

        // an installed app is opened instead of downloaded
        installPackage("com.example.installed")
        manager.downloadApp(1, "com.example.installed", "Installed", null, "https://example.com/installed.apk")
        assertEquals(listOf("install 1"), events)
        assertEquals("com.example.installed", started.nextStartedActivity.component!!.packageName)

        // a new app is enqueued with the system DownloadManager into Download/<our package>/
        manager.downloadApp(2, "com.example.game", "Game", null, "https://example.com/files/game.apk")
        assertEquals("已进入后台下载", ShadowToast.getTextOfLatestToast())
        assertTrue(manager.isTaskRunning(2))
        val downloadManager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = downloadManager.query(DownloadManager.Query()).use {
            it.moveToFirst()
            it.getLong(it.getColumnIndex(DownloadManager.COLUMN_ID))
        }
        val downloads = shadowOf(downloadManager)
        val request = shadowOf(downloads.getRequest(downloadId))
        assertEquals(Uri.parse("https://example.com/files/game.apk"), request.uri)
        assertTrue(request.destination.path!!.endsWith("Download/${app.packageName}/Game.apk"))

        // the download finishes: reported for task 2, then the installer opens
        request.status = DownloadManager.STATUS_SUCCESSFUL
        broadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId))
        assertEquals(listOf("install 1", "download 2"), events)
        assertFalse(manager.isTaskRunning(2))
        val installer = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertTrue(installer.data.toString().endsWith("/$downloadId"))

        // the package arrives: reported for task 2 and the new app is opened
        installPackage("com.example.game")
        broadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")))
        assertEquals(listOf("install 1", "download 2", "install 2"), events)
        assertEquals("com.example.game", started.nextStartedActivity.component!!.packageName)

        // an APK already in the download folder is installed at once through the FileProvider
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.packageName)
        File(dir, "Saved.apk").writeText("apk")
        manager.downloadApp(3, "com.example.saved", "Saved", null, "https://example.com/saved.apk")
        assertEquals("download 3", events.last())
        assertEquals(Uri.parse("content://${app.packageName}.fileprovider/download/${app.packageName}/Saved.apk"),
            started.nextStartedActivity.data)
        assertEquals(1, downloads.requestCount)
        // its package arrives: reported for task 3
        installPackage("com.example.saved")
        broadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.saved")))
        assertEquals("install 3", events.last())
        assertEquals("com.example.saved", started.nextStartedActivity.component!!.packageName)

        // asked again while its download runs: the partly written file is neither reported nor installed
        manager.downloadApp(4, "com.example.big", "Big", null, "https://example.com/big.apk")
        File(dir, "Big.apk").writeText("ap")
        manager.downloadApp(4, "com.example.big", "Big", null, "https://example.com/big.apk")
        assertEquals("install 3", events.last())
        assertNull(started.nextStartedActivity)
    }
}
