/*
 * Checks that LogFileWriter appends each line plus a newline to xmscenesdk_other.txt in the app's
 * external "log" folder, and that a file grown past 256 MiB is started over by the next line. Each
 * assertion reads the file through waitFor, which polls it.
 */
package unnamed

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import java.io.File
import java.io.RandomAccessFile
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogFileWriterTest {

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), and returns the last text read so that a
     * mismatch shows in the assertion. A missing file, or one of 1024 bytes or more, reads as
     * empty, so the 256 MiB file is never loaded.
     */
    private fun waitFor(file: File, expected: String): String {
        var text = ""
        for (i in 0 until 100) {
            if (text == expected) break
            Thread.sleep(50)
            text = if (file.exists() && file.length() < 1024) file.readText() else ""
        }
        return text
    }

    @Test
    fun appendsLinesAndStartsOverPast256MiB() {
        val app = RuntimeEnvironment.getApplication()
        SceneAdSdk.preInit(app, null)
        val file = File(app.getExternalFilesDir("log"), "xmscenesdk_other.txt")
        val writer = LogFileWriter(null)
        writer.appendLine("one")
        assertEquals("one\n", waitFor(file, "one\n"))
        writer.appendLine("two")
        assertEquals("one\ntwo\n", waitFor(file, "one\ntwo\n"))

        // Sets the length to 256 MiB plus one byte without writing any data.
        RandomAccessFile(file, "rw").use { it.setLength(256L * 1024 * 1024 + 1) }
        writer.appendLine("three")
        assertEquals("three\n", waitFor(file, "three\n"))
    }
}
