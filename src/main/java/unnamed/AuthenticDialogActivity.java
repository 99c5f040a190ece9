/*
 * A delegate activity that reads a "type" parameter and picks a dialog from it. Type "1" reports
 * event "288" and shows an update-version dialog. Type "2" reports "290" and shows a game-purchase
 * dialog. Any other type finishes at once with result 107 sent to AuthenticManager. Each dialog
 * reports event "291" with status "2" when backed out of and notifies its own result code. On
 * restart the dialog is refreshed, and type "1" then ends with result 102.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.ui.ActivityDelegate;

import com.vivo.unionsdk.utils.j;

import java.util.Map;

public class AuthenticDialogActivity extends ActivityDelegate {
    private static final String TAG = "Authentic.AuthenticDialogActivity";
    private CommonDialog dialog;

    public AuthenticDialogActivity(Activity context, Map params) {
        super(context, params);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String type = (String) params.get("type");
        j.huren(TAG, "onCreate type = " + type);
        // String.valueOf turns a missing type into "null", which falls to the default branch, so
        // both absent and unknown types end with result 107 and leave dialog null.
        switch (String.valueOf(type)) {
            case "1":
                ReportHelper.reportEvent(activity, "288");
                dialog = new UpdateVersionDialog(activity);
                break;
            case "2":
                ReportHelper.reportEvent(activity, "290");
                dialog = new GameBuyDialog(activity);
                break;
            default:
                finish();
                AuthenticManager.getInstance().notifyResult(107);
                break;
        }
        // Dialog is null only after the default branch, which has already finished the delegate.
        if (dialog != null){
            dialog.setOnCancelListener(new AuthenticCancelListener(this));
            dialog.show();
        }

    }

    @Override
    public boolean onBackPressed() {
        j.huren(TAG, "onBackPressed");
        return super.onBackPressed();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        j.huren(TAG, "onRestart");
        if (dialog != null) {
            dialog.refresh();
        }
        // This check runs after the refresh, so the update dialog is refreshed and then the
        // delegate ends with 102.
        if (TextUtils.equals((CharSequence) params.get("type"), "1")) {
            finish();
            AuthenticManager.getInstance().notifyResult(102);
        }
    }

    @Override
    public int getDelegateType() {
        return 1;
    }

    /**
     * Both nested dialogs use this on back press.
     */
    public static void reportEvent(Context context, String eventId, String status) {
        ReportHelper.reportEventWithStatus(context, eventId, status);
    }



    public static class UpdateVersionDialog extends CommonDialog {

        public UpdateVersionDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            setTitleText("发现新版本");
            setMessage("优化游戏付费功能，提升用户体验");
            setPositiveButton("更新").setOnClickListener(new com.vivo.sdkplugin.h.i(this));
            setNegativeButton("取消").setOnClickListener(new com.vivo.sdkplugin.h.j(this));
            j.huren(TAG, "UpdateVersionDialog show ");
        }

        /**
         * Result 101 marks backing out of the update dialog, as opposed to 106 from the purchase
         * dialog, though both report the same event "291" with status "2".
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            reportEvent(getContext(), "291", "2");
            AuthenticManager.getInstance().notifyResult(101);
        }
    }

    public static class GameBuyDialog extends CommonDialog {

        public GameBuyDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            setTitleText("购买此付费游戏");
            setMessage("此游戏为付费游戏，需要购买后才能打开");
            setPositiveButton("立即购买").setOnClickListener(new com.vivo.sdkplugin.h.e(this));
            setNegativeButton("取消").setOnClickListener(new com.vivo.sdkplugin.h.h(this));
            j.huren(TAG, "GameBuyDialog show ");
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            reportEvent(getContext(), "291", "2");
            AuthenticManager.getInstance().notifyResult(106);
        }
    }
}
