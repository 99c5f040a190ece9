package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountdownTextViewTest {

    @Test
    public void showsSecondsLeftAndHidesWhenPastZero() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        CountdownTextView countdown = new CountdownTextView(view);
        countdown.onTick(5);
        assertEquals("5s", view.getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        countdown.onTick(-1);
        assertEquals(View.GONE, view.getVisibility());
    }
}
