package unnamed;

import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * A countdown step shown on a TextView; the view is held weakly, so it reads null once gone.
 */
public abstract class TextCallback {

    private final WeakReference<TextView> textView;

    public TextCallback(TextView textView) {
        this.textView = new WeakReference<>(textView);
    }

    public TextView getTextView() {
        return textView.get();
    }

    public abstract void onTick(int value);
}
