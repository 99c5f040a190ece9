// Stand-in for a vivo Union SDK "cancel" button (obfuscated name kept): acts as the back key on its dialog.
package com.vivo.sdkplugin.h;

import android.app.Dialog;
import android.view.View;

public class j implements View.OnClickListener {

    private final Dialog dialog;

    public j(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onBackPressed();
    }
}
