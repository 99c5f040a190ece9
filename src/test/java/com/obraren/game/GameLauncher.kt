package com.obraren.game

import adnetwork.PlaceholderAdLoader
import android.app.Dialog
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.obraren.game.commongamenew.MainActivity
import com.obraren.game.commongamenew.R
import gameserver.GameServer
import gameserver.serveAdSdk
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.time.Duration
import kotlin.system.exitProcess
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The start: runs the app under Robolectric, its host here, as Android and a user would, and the
 * game's script (a file, or standard input for "-") through the Cocos engine stand-in, against
 * the game server stand-in on 127.0.0.1. No test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class GameLauncher {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    private var answered: ShadowActivity.PermissionsRequest? = null
    private val fetched = mutableMapOf<Long, File>()
    private var logged = 0
    private var toast: Toast? = null
    private var ad: Dialog? = null
    private var adShownAt = 0L
    private var onScreen = setOf<String>()

    @Test
    fun run() {
        // the game server and the ad SDK's server, on the port the settings name, with the configs of the server file
        val server = GameServer().serveAdSdk()
        val configs = File(System.getProperty("game.server", "examples/server.json"))
        JSONObject(configs.readText()).let { all -> all.keys().forEach { server.hold(it, all.getJSONObject(it)) } }
        server.files = configs.absoluteFile.parentFile
        println("game server: " + server.start(Uri.parse(app.getString(R.string.game_server_url)).port))
        // as on a device: the public folders (Download) inside external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        settle()
        agreePrivacy()
        settle()
        val script = System.getProperty("game.script", "-")
        val reader = if (script == "-") InputStreamReader(System.`in`) else File(script).reader()
        reader.use { Cocos2dxJavascriptJavaBridge.runScript(it) { settle() } }
        settle()
        saveScreen()
        // the server stays up until the process exits: Bugly may still send its reports
    }

    /**
     * Runs what the app posted and lets 2 s of its clock pass, doing Android's part (downloads, installs)
     * and the user's (grants each permission asked, closes a full-screen ad once it has played);
     * prints the app's ad log and its toasts.
     */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            ShadowLog.getLogsForTag("GameAd").drop(logged).forEach { logged++; println("log: " + it.msg) }
            ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let { toast = it; println("toast: " + ShadowToast.getTextOfLatestToast()) }
            download()
            install()
            closeAd()
            watchScreen()
            val request = shadowOf(activity).lastRequestedPermission
            if (request != null && request !== answered) {
                answered = request
                println("permission granted: " + request.requestedPermissions.joinToString())
                shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
                // as the system does on its answer: the next prompt may come
                ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size))
            }
            Thread.sleep(50)
        }
    }

    /** As Android's DownloadManager: fetches each new download's URL into its destination and announces it. */
    private fun download() {
        val manager = app.getSystemService(DownloadManager::class.java)!!
        val ids = manager.query(DownloadManager.Query()).use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) else null }.toList()
        }
        for (id in ids - fetched.keys) {
            val request = shadowOf(shadowOf(manager).getRequest(id))
            val file = File(request.destination.path!!)
            request.status = try {
                URL(request.uri.toString()).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                println("downloaded: ${request.uri} -> $file")
                DownloadManager.STATUS_SUCCESSFUL
            } catch (e: IOException) {
                println("download failed: ${request.uri}: $e")
                DownloadManager.STATUS_FAILED
            }
            fetched[id] = file
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        }
    }

    /**
     * As the package installer: an APK the app opens (a download's uri, or the FileProvider's for a file
     * downloaded before) is added and announced; the stand-in APK's text is its package name.
     */
    private fun install() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return
            if (intent.type != "application/vnd.android.package-archive") continue
            val uri = intent.data!!
            val apk = fetched[uri.lastPathSegment?.toLongOrNull()] ?: fetched.values.lastOrNull { it.name == uri.lastPathSegment }
            val name = apk?.readText()?.trim() ?: continue.also { println("install: no APK at $uri") }
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })
            println("installed: $name")
            app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$name")))
        }
    }

    /** Closes a full-screen ad (the ad networks' placeholder in a dialog) once it has shown for a video's length. */
    private fun closeAd() {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return
        val content = dialog.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? TextView
        if (content?.text?.startsWith("AD\n") != true) return
        if (dialog !== ad) {
            ad = dialog
            adShownAt = SystemClock.uptimeMillis()
        } else if (SystemClock.uptimeMillis() - adShownAt >= PlaceholderAdLoader.VIDEO_MILLIS) {
            println("ad closed")
            dialog.dismiss()
        }
    }

    /** Prints each ad (the ad networks' placeholder) that comes onto or goes off the activity's screen. */
    private fun watchScreen() {
        val shown = mutableSetOf<String>()
        fun walk(view: View) {
            if (view is TextView && view.isShown && view.text.startsWith("AD\n")) shown += view.text.substring(3)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        (shown - onScreen).forEach { println("ad on screen: $it") }
        (onScreen - shown).forEach { println("ad off screen: $it") }
        onScreen = shown
    }

    /** Taps the privacy dialog's agree button when it shows (a stored consent shows none). */
    private fun agreePrivacy() {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() ?: return
        if (dialog.isShowing) {
            println("privacy dialog: agreed")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
    }

    private fun saveScreen() {
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") {
            println("screen: not saved, Robolectric's native graphics don't run on this machine")
            return
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/game-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: " + file.absolutePath)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("game.script", args.firstOrNull() ?: "-")
            val os = System.getProperty("os.name").lowercase()
            val arch = System.getProperty("os.arch")
            val native = arch == "amd64" || arch == "x86_64" || os.contains("mac")
            System.setProperty("robolectric.graphicsMode", if (native) "NATIVE" else "LEGACY")
            val result = JUnitCore.runClasses(GameLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
