package com.obraren.game

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.obraren.game.commongamenew.MainActivity
import gameserver.GameServer
import java.io.File
import java.io.InputStreamReader
import java.time.Duration
import kotlin.system.exitProcess
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.HostConfig
import unnamed.UrlBuilder

/**
 * The start: runs the app under Robolectric, its host here, as Android and a user would, and the
 * game's script (a file, or standard input for "-") through the Cocos engine stand-in, against
 * the game server stand-in on 127.0.0.1. No test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class GameLauncher {
    private lateinit var activity: MainActivity
    private var answered: ShadowActivity.PermissionsRequest? = null

    @Test
    fun run() {
        val server = GameServer()
        HostConfig.baseUrl = server.start()
        UrlBuilder.setHost(HostConfig.baseUrl)
        println("game server: " + HostConfig.baseUrl)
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
        server.stop()
    }

    /** Runs what the app posted, lets 2 s of its clock pass, and grants each permission asked. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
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
