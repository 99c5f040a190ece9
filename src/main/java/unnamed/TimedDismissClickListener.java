/*
 * A dialog button listener. On click it cancels the dialog, runs the callback's onCancel and
 * resets SdkStateManager. It then reports the time elapsed since the owner's start time and passes
 * the click to Sensors Data tracking.
 */
package unnamed;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class TimedDismissClickListener implements DialogInterface.OnClickListener {

    /**
     * The dialog owner whose start time and activity are used for reporting.
     */
    public final OwnerDialog owner;

    /**
     * The callback run when the button is clicked.
     */
    public final Action callback;

    public TimedDismissClickListener(OwnerDialog owner, Action callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled before the callback runs, so onCancel sees an already-cancelled
        // dialog.
        dialog.cancel();
        callback.onCancel();
        SdkStateManager.getInstance().reset();

        long endTime = System.currentTimeMillis();
        long startTime = owner.getStartTime();
        // Elapsed time in milliseconds. For example, a start time of 1,000 and a click at 4,500
        // send value "3500" under key "109".
        long useTime = endTime - startTime;
        HashMap<String, String> datas = new HashMap<>();
        datas.put("startTime", String.valueOf(startTime));
        datas.put("key", "109");
        datas.put("value", String.valueOf(useTime));
        ReportHelper.reportData(
                datas, owner.getHostActivity(), 1,
                owner.getHostActivity().getPackageName(), null
        );
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
