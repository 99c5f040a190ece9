package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DialogListenersTest {

    @Test
    public void cancelButtonsCloseDialogRunActionAndReportUseTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long before = System.currentTimeMillis();
        OwnerDialog owner = new OwnerDialog(activity);
        List<String> actions = new ArrayList<>();

        AlertDialog plain = new AlertDialog.Builder(activity).setMessage("m")
                .setNegativeButton("no", new DialogCancelListener(owner, () -> actions.add("plain"))).show();
        plain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(plain.isShowing());

        Thread.sleep(20);
        AlertDialog timed = new AlertDialog.Builder(activity).setMessage("m")
                .setNegativeButton("no", new TimedDismissClickListener(owner, () -> actions.add("timed"))).show();
        timed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(timed.isShowing());
        assertEquals(List.of("plain", "timed"), actions);

        String line = ShadowLog.getLogsForTag(SdkConstants.STAT_LOG_TAG).stream().map(l -> l.msg)
                .filter(m -> m.startsWith("union_data ")).collect(Collectors.joining());
        JSONObject data = new JSONObject(line.substring("union_data ".length()));
        assertEquals("109", data.getString("key"));
        long useTime = data.getLong("value");
        assertTrue(useTime >= 20 && useTime <= System.currentTimeMillis() - before);
        assertEquals(activity.getPackageName(), data.getString("packageName"));
    }
}
