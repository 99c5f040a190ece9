package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.vivo.unionsdk.open.PaidGameStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthenticDialogActivityTest {

    private final List<Integer> results = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        AuthenticManager.getInstance().setResultListener(null);
        PaidGameStore.setBoughtForTest(activity.getPackageName(), false);
    }

    private AuthenticDialogActivity open(String type) {
        AuthenticManager.getInstance().setResultListener(results::add);
        AuthenticDialogActivity screen = new AuthenticDialogActivity(activity, Map.of("type", String.valueOf(type)));
        screen.onCreate();
        return screen;
    }

    private static View view(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void paidGameShowsBuyDialogAndRefusesUntilBought() {
        open("2");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(view(dialog, "购买此付费游戏") != null && view(dialog, "此游戏为付费游戏，需要购买后才能打开") != null);

        view(dialog, "立即购买").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertEquals("购买未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        view(dialog, "取消").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(106), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boughtGamePassesOnlyWhenTheStoreSaysSo() {
        open("2");
        PaidGameStore.setBoughtForTest(activity.getPackageName(), true);
        view(ShadowDialog.getLatestDialog(), "立即购买").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of(AuthenticManager.RESULT_BOUGHT), results);
    }

    @Test
    public void updateScreenAndUnknownTypeReportTheirCodes() {
        AuthenticDialogActivity update = open("1");
        ShadowDialog.getLatestDialog().onBackPressed();
        update.onRestart();
        int dialogs = ShadowDialog.getShownDialogs().size();
        open(null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of(101, 102, 107), results);
        assertTrue(activity.isFinishing());
    }
}
