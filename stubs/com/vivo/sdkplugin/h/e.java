// Stand-in for the vivo Union SDK's "buy now" button (obfuscated name kept): asks the store whether the game is bought.
package com.vivo.sdkplugin.h;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.vivo.unionsdk.open.PaidGameStore;

import unnamed.AuthenticManager;

public class e implements View.OnClickListener {

    private final Dialog dialog;

    public e(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (PaidGameStore.isBought(dialog.getContext().getPackageName())) {
            dialog.dismiss();
            AuthenticManager.getInstance().notifyResult(AuthenticManager.RESULT_BOUGHT);
        } else {
            Toast.makeText(dialog.getContext(), "购买未完成", Toast.LENGTH_SHORT).show();
        }
    }
}
