// Stand-in for a vivo Union SDK "cancel" button (obfuscated name kept): acts as the back key on its dialog.
package com.vivo.sdkplugin.h;

import android.app.Dialog;
import android.view.View;

public class h implements View.OnClickListener {

    private final Dialog dialog;

    public h(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onBackPressed();
    }
}
