/*
 * Downloads APK files through the system DownloadManager, installs them, and reports each step to
 * one shared DownloadCallback by the caller's task id. downloadApp enqueues a request and records
 * the task id twice: by download id, which the completion receiver uses to report downloadComplete
 * and start installation, and by package name, which the package-added receiver uses to report
 * installComplete. Both receivers are registered on the application context when getInstance first
 * builds the singleton, so the maps and callback are shared by every caller. An installed app is
 * opened instead, and an APK file already on disk is installed without downloading again.
 */
package com.obraren.game.business.download

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.RequiresPermission
import java.io.File
import java.util.LinkedHashMap
import unnamed.DownloadCallback
import unnamed.InstallHelper

class DownloadAppManager private constructor(
        private val appContext: Context,
        private var callback: DownloadCallback? = null) {

    private val downloadManager: DownloadManager

    /**
     * Filled on enqueue and emptied by the completion broadcast; isTaskRunning reads its values.
     */
    private var taskIdsByDownloadId: MutableMap<Long, Int> = LinkedHashMap()
    /**
     * Filled on enqueue or when an existing file is reused, and emptied when that package is
     * added; a second request for the same package overwrites the task id.
     */
    private var taskIdsByPackage: MutableMap<String, Int> = LinkedHashMap()

    private lateinit var downloadCompleteReceiver: BroadcastReceiver
    private lateinit var packageAddedReceiver: BroadcastReceiver

    init {
        downloadManager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        registerReceivers()
    }

    private fun registerReceivers() {
        downloadCompleteReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (TextUtils.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE, intent.action)) {
                    // A missing extra gives -1, which never matches an enqueued id.
                    val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                    // The callback gets the task id before the entry is dropped, so isTaskRunning
                    // stays true until after downloadComplete.
                    if (taskIdsByDownloadId.containsKey(downloadId)) {
                        callback?.downloadComplete(taskIdsByDownloadId[downloadId])
                        taskIdsByDownloadId.remove(downloadId)
                    }
                    // Installation is attempted for every completed download id whose file can be
                    // found, tracked or not: by content URI on API 24 and up, by local file path
                    // below that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        var uri = downloadManager.getUriForDownloadedFile(downloadId)
                        if (null != uri) {
                            InstallHelper.installFromUri(uri, context)
                        }
                    } else {
                        val query = DownloadManager.Query()
                        query.setFilterById(downloadId)
                        var path: String? = null
                        var cursor: Cursor? = null
                        try {
                            cursor = downloadManager.query(query)
                            // An unknown id leaves the cursor empty, so path stays null and
                            // nothing is installed; a thrown query also leaves path null.
                            if (cursor!!.moveToFirst()) {
                                path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            cursor?.close()
                        }
                        if (path != null) {
                            InstallHelper.installFromPath(path, appContext)
                        }
                    }
                }
            }
        }
        val downloadFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        appContext.registerReceiver(downloadCompleteReceiver, downloadFilter)

        packageAddedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.action)) {
                    val data = intent.data
                    // For data "package:com.example.game" the scheme-specific part is
                    // "com.example.game".
                    val packageName = data!!.schemeSpecificPart
                    // Only packages recorded by downloadApp fire installComplete and
                    // onPackageAdded.
                    if (taskIdsByPackage.containsKey(packageName)) {
                        callback?.installComplete(taskIdsByPackage[packageName])
                        taskIdsByPackage.remove(packageName)
                        InstallHelper.onPackageAdded(context, packageName)
                    }
                }
            }
        }
        val packageFilter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
        // ACTION_PACKAGE_ADDED carries a package: URI, so the filter needs this scheme to match it
        // at all.
        packageFilter.addDataScheme("package")
        appContext.registerReceiver(packageAddedReceiver, packageFilter)
    }

    /**
     * True only between enqueue and the completion broadcast for that task; this scans every
     * value.
     */
    fun isTaskRunning(taskId: Int): Boolean {
        return taskIdsByDownloadId.containsValue(taskId)
    }

    /**
     * 下载 APK 包，下载后保存到 download 目录下以应用包名命名的文件夹
     */
    @RequiresPermission(allOf = [Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE])
    fun downloadApp(taskId: Int, packageName: String, appName: String?, des: String?, downloadUrl: String) {
        // Reports installComplete at once, with no download and no downloadComplete.
        if (InstallHelper.isAppInstalled(appContext, packageName)) {
            InstallHelper.openApp(appContext, packageName)
            callback?.installComplete(taskId)
            return
        }

        if (downloadManager == null) {
            return
        }

        val uri = Uri.parse(downloadUrl)
        val request = DownloadManager.Request(uri)

        // With an empty appName and URL ".../files/game.apk" the name is "game.apk"; appName
        // "Game" becomes "Game.apk". A URL without "/" is used whole, since lastIndexOf gives -1
        // and substring starts at 0.
        var apkFileName = if (TextUtils.isEmpty(appName)) {
            downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1)
        } else {
            appName
        }
        if (!apkFileName!!.endsWith(".apk")) {
            apkFileName += ".apk"
        }

        // The folder is named after the host app's package, not the package being downloaded.
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + File.separator + appContext.packageName
        val destFile = File(dir)
        if (!destFile.exists()) {
            destFile.mkdirs()
        }
        val apkFile = File(dir + File.separator + apkFileName)
        // Rejects names that resolve outside the folder, such as "../x.apk"; it returns silently
        // with no callback.
        if (!apkFile.canonicalPath.startsWith(destFile.canonicalPath + File.separator)) {
            return
        }
        // A file already present is treated as downloaded: the package is recorded so
        // installComplete still fires later.
        if (apkFile.exists()) {
            // The file of a download still running is reported when it completes.
            if (isTaskRunning(taskId)) return
            taskIdsByPackage[packageName] = taskId
            callback?.downloadComplete(taskId)
            InstallHelper.installFromPath(apkFile.absolutePath, appContext)
            return
        }

        // Save into the same folder that is checked above
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appContext.packageName + File.separator + apkFileName)
        // Without a description, appName (or nothing) is joined to a fixed suffix.
        request.setDescription(if (TextUtils.isEmpty(des)) "${appName ?: ""}新版本下载" else des)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setMimeType("application/vnd.android.package-archive")
        request.allowScanningByMediaScanner()
        request.setVisibleInDownloadsUi(true)
        // The returned id is the same value the completion broadcast carries as EXTRA_DOWNLOAD_ID.
        val downloadId = downloadManager.enqueue(request)
        taskIdsByDownloadId[downloadId] = taskId
        taskIdsByPackage[packageName] = taskId

        Toast.makeText(appContext, "已进入后台下载", Toast.LENGTH_SHORT).show()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: DownloadAppManager? = null
        /**
         * Only the first call's context is kept, converted to the application context so the
         * singleton holds no activity.
         */
        fun getInstance(context: Context, callback: DownloadCallback? = null): DownloadAppManager? {
            if (instance == null) {
                synchronized(DownloadAppManager::class.java) {
                    if (instance == null) {
                        instance = DownloadAppManager(context.applicationContext, callback)
                    }
                }
            }
            // A later caller's callback replaces the first one, which may have had none (e.g. a query).
            callback?.let { instance?.callback = it }

            return instance
        }
    }
}
