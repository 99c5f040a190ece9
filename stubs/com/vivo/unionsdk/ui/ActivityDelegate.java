// Stand-in for the vivo Union SDK's screen delegate base: a screen's logic run inside a host Activity.
package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.Map;

public abstract class ActivityDelegate {

    protected final Activity activity;

    protected final Map params;

    public ActivityDelegate(Activity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    public void onCreate() {
    }

    public void onRestart() {
    }

    /** True when the delegate used the back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void finish() {
        activity.finish();
    }

    public abstract int getDelegateType();
}
