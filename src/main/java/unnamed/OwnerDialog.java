package unnamed;

import android.app.Activity;

/**
 * A dialog's owner: the activity it was opened over and the time it was opened.
 */
public class OwnerDialog {

    private final Activity hostActivity;

    private final long startTime;

    public OwnerDialog(Activity hostActivity) {
        this.hostActivity = hostActivity;
        this.startTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    public Activity getHostActivity() {
        return hostActivity;
    }
}
