package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.mob.tools.MobUIShell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityDelegateTest {

    public static class Page extends ActivityDelegate {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCreate() {
            calls.add("create");
        }

        @Override
        public void onResult(HashMap<String, Object> data) {
            calls.add("result " + data);
        }
    }

    @Test
    public void pageRunsInShellAndHandsResultToParent() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Page parent = new Page();
        Page page = new Page();
        page.startWithParent(caller, new Intent().putExtra("level", 3), parent);

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(MobUIShell.class.getName(), started.getComponent().getClassName());
        assertEquals(Page.class.getName() + " 3", started.getStringExtra("executor_name") + " " + started.getIntExtra("level", 0));
        MobUIShell shell = Robolectric.buildActivity(MobUIShell.class, started).setup().get();
        assertSame(shell, page.getContext());

        page.requestPermissions(new String[]{Manifest.permission.CAMERA}, 7);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(shell).getLastRequestedPermission().requestedPermissions);

        page.post(() -> page.calls.add("posted"));
        ShadowLooper.idleMainLooper();
        HashMap<String, Object> result = new HashMap<>();
        result.put("ok", true);
        page.setResult(result);
        page.finish();
        assertTrue(shell.isFinishing());
        assertEquals(List.of("create", "posted"), page.calls);
        assertEquals(List.of("result {ok=true}"), parent.calls);
    }
}
