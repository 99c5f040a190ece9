/*
 * Dialog button listener that cancels the dialog, runs the supplied cancel action, then reports
 * the click to Sensors Data auto tracking.
 */
package unnamed;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 弹框取消监听器
 *
 */
public class DialogCancelListener implements DialogInterface.OnClickListener {

    public final OwnerDialog owner;
    public final Action cancelAction;

    public DialogCancelListener(OwnerDialog owner, Action cancelAction) {
        this.owner = owner;
        this.cancelAction = cancelAction;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled before the action runs, whatever button index was clicked.
        dialog.cancel();
        cancelAction.invoke();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}
