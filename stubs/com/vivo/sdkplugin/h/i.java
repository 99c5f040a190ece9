// Stand-in for the vivo Union SDK's "update" button (obfuscated name kept): no app store can update the game here, so it says so.
package com.vivo.sdkplugin.h;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

public class i implements View.OnClickListener {

    private final Dialog dialog;

    public i(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(dialog.getContext(), "无法更新", Toast.LENGTH_SHORT).show();
    }
}
