package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.unionsdk.open.PaidGameStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthenticDialogActivityTest {

    private final List<Integer> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        AuthenticManager.getInstance().setResultListener(results::add);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AuthenticManager.getInstance().setResultListener(null);
        PaidGameStore.setBoughtForTest(activity.getPackageName(), false);
    }

    private AuthenticDialogActivity open(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        AuthenticDialogActivity screen = new AuthenticDialogActivity(activity, params);
        screen.onCreate();
        return screen;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void paidGameShowsBuyDialogAndRefusesUntilBought() {
        open("2");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.containsAll(List.of("购买此付费游戏", "此游戏为付费游戏，需要购买后才能打开", "立即购买", "取消")));

        findButton(dialog.getWindow().getDecorView(), "立即购买").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("购买未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        findButton(dialog.getWindow().getDecorView(), "取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(106), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boughtGamePassesOnlyWhenTheStoreSaysSo() {
        open("2");
        Dialog dialog = ShadowDialog.getLatestDialog();
        PaidGameStore.setBoughtForTest(activity.getPackageName(), true);
        findButton(dialog.getWindow().getDecorView(), "立即购买").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(AuthenticManager.RESULT_BOUGHT), results);
    }

    @Test
    public void updateScreenAndUnknownTypeReportTheirCodes() {
        AuthenticDialogActivity update = open("1");
        assertEquals(1, update.getDelegateType());
        ShadowDialog.getLatestDialog().onBackPressed();
        update.onRestart();
        assertEquals(List.of(101, 102), results);

        int dialogs = ShadowDialog.getShownDialogs().size();
        open(null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of(101, 102, 107), results);
        assertTrue(activity.isFinishing());
    }
}
