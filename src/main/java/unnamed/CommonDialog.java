/*
 * Builds a dialog in code, with no layout file: a vertical column of a title, a message and a row
 * of two buttons, negative on the left and positive on the right. Callers set the texts through
 * the setters, and they attach click handling to the View that each button setter returns.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain dialog of the pay SDK: a title, a message and two buttons.
 */
public class CommonDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public CommonDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is 16 dp turned into pixels by the screen density; at density 2.75 this gives
        // (int) 44.0 = 44 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        messageView = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        // A width of 0 with weight 1 makes the two buttons split the row's width equally, however
        // long their texts are.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
        // A touch outside the dialog does not close it, so the dialog is left through a button or
        // the back key.
        setCanceledOnTouchOutside(false);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * The button is returned so the caller can set its click listener; nothing here closes the
     * dialog on a click.
     */
    public View setPositiveButton(String text) {
        positiveButton.setText(text);
        return positiveButton;
    }

    public View setNegativeButton(String text) {
        negativeButton.setText(text);
        return negativeButton;
    }

    /** Lays the dialog out again, for when its screen comes back. */
    public void refresh() {
        getWindow().getDecorView().requestLayout();
    }
}
