package unnamed;

import android.content.DialogInterface;

/**
 * Closes the check screen when its dialog is cancelled.
 */
public class AuthenticCancelListener implements DialogInterface.OnCancelListener {

    private final AuthenticDialogActivity delegate;

    public AuthenticCancelListener(AuthenticDialogActivity delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        delegate.finish();
    }
}
