package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogFileWriterTest {

    private static String waitFor(File file, String expected) throws Exception {
        String text = "";
        for (int i = 0; i < 100 && !text.equals(expected); i++) {
            Thread.sleep(50);
            text = file.exists() && file.length() < 1024 ? Files.readString(file.toPath()) : "";
        }
        return text;
    }

    @Test
    public void appendsLinesAndStartsOverPast256MiB() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SceneAdSdk.preInit(app, null);
        File file = new File(app.getExternalFilesDir("log"), "xmscenesdk_other.txt");
        LogFileWriter writer = new LogFileWriter(null);
        writer.appendLine("one");
        assertEquals("one\n", waitFor(file, "one\n"));
        writer.appendLine("two");
        assertEquals("one\ntwo\n", waitFor(file, "one\ntwo\n"));

        try (RandomAccessFile big = new RandomAccessFile(file, "rw")) {
            big.setLength(256L * 1024 * 1024 + 1);
        }
        writer.appendLine("three");
        assertEquals("three\n", waitFor(file, "three\n"));
    }
}
