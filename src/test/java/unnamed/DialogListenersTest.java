package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogListenersTest {

    @Test
    public void cancelButtonsCloseDialogRunActionAndReportUseTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long before = System.currentTimeMillis();
        OwnerDialog owner = new OwnerDialog(activity);
        List<String> actions = new ArrayList<>();
        Thread.sleep(20);
        for (DialogInterface.OnClickListener listener : List.of(new DialogCancelListener(owner, () -> actions.add("plain")),
                new TimedDismissClickListener(owner, () -> actions.add("timed")))) {
            AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("m").setNegativeButton("no", listener).show();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("plain", "timed"), actions);

        String line = ShadowLog.getLogsForTag(AdWorker.TAG).stream().map(l -> l.msg)
                .filter(m -> m.startsWith("union_data ")).collect(Collectors.joining());
        JSONObject data = new JSONObject(line.substring("union_data ".length()));
        assertEquals("109", data.getString("key"));
        long useTime = data.getLong("value");
        assertTrue(useTime >= 20 && useTime <= System.currentTimeMillis() - before);
        assertEquals(activity.getPackageName(), data.getString("packageName"));
    }
}
