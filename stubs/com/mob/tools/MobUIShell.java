// Stand-in for MobTools' shell activity: hosts a registered ActivityDelegate and forwards its lifecycle to it.
package com.mob.tools;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import unnamed.ActivityDelegate;

/**
 * Takes the executor registered under the launch_time extra, or else under executor_name, and
 * removes it from the shared map so that a key serves one start. If it is not an ActivityDelegate,
 * the activity finishes at once; otherwise lifecycle calls, back presses, permission results and
 * finish go to it.
 */
public class MobUIShell extends Activity {

    private static final Map<String, Object> EXECUTORS = new HashMap<>();

    private ActivityDelegate delegate;

    /** Registers an executor under a name (obfuscated name kept). */
    public static synchronized void qishi(String name, Object executor) {
        EXECUTORS.put(name, executor);
    }

    /** Registers an executor for one start and returns its key (obfuscated name kept). */
    public static synchronized String kaituozhe(Object executor) {
        String key = UUID.randomUUID().toString();
        EXECUTORS.put(key, executor);
        return key;
    }

    private static synchronized Object take(String key) {
        return key == null ? null : EXECUTORS.remove(key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object executor = take(getIntent().getStringExtra("launch_time"));
        if (executor == null) {
            executor = take(getIntent().getStringExtra("executor_name"));
        }
        if (!(executor instanceof ActivityDelegate)) {
            finish();
            return;
        }
        delegate = (ActivityDelegate) executor;
        delegate.setActivity(this);
        delegate.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (delegate != null) {
            delegate.onStop();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (delegate == null || !delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (delegate != null) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void finish() {
        if (delegate != null) {
            delegate.dispatchResult();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
        super.onDestroy();
    }
}
