/*
 * Drives an Activity's behaviour from a plain object. startWithParent registers the delegate with
 * a shell activity class (the one given to setActivityClass, else MobUIShell), puts the returned
 * key and the delegate's class name in the launch intent, and starts that activity on the main
 * thread. After setActivity supplies the activity, the window, orientation, view lookup and
 * permission helpers act on it; most of them return early or null while it is unset. The lifecycle
 * hooks are empty defaults for subclasses. dispatchResult hands the map stored by setResult to the
 * parent delegate's onResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.mob.tools.MobUIShell;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ActivityDelegate {

	/**
	 * Stays null until setActivity is called; the helpers below check it before touching the
	 * window.
	 */
	public Activity activity;
	/**
	 * Delegate that receives this one's result through dispatchResult; null when started with
	 * start().
	 */
	private ActivityDelegate parent;
	private View rootView;
	
	/**
	 * Shell activity class shared by every delegate; while null, registration and launching fall
	 * back to MobUIShell.
	 */
	private static Class<? extends Activity> activityClass;
	
	/**
	 * Calls the shell class's static registerExecutor(String, Object) by reflection with a null
	 * receiver. Any reflection failure is logged and swallowed, so if the method is missing,
	 * registration is silently skipped.
	 */
	public static void register(String className, Object executor){
		if (activityClass != null) {
			try {
				Method m = activityClass.getMethod("registerExecutor", String.class, Object.class);
				m.setAccessible(true);
				m.invoke(null, className, executor);
			} catch(Throwable t) {
				ErrorLogger.getInstance().error(t);
			}
		} else {
			MobUIShell.qishi(className, executor);
		}
	}
	
	public static void setActivityClass(Class<? extends Activity> clazz) {
		activityClass = clazz;
	}
	
	public ActivityDelegate getParent() {
		return parent;
	}
	
	public Context getContext() {
		return activity;
	}

	/**
	 * The two flags are set as opposites, one added and the other cleared, so the previous state's
	 * flag does not remain. The decor view is then asked for a new layout to apply the change.
	 */
	public void setFullscreen(boolean value) {
		if (activity == null) {
			return;
		}
		if (value) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		activity.getWindow().getDecorView().requestLayout();
	}
	
	/**
	 * Returns true only when FLAG_SECURE was applied, which needs an activity and API level 11 or
	 * later.
	 */
	public boolean setSecure() {
		if (activity == null) {
			return false;
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
			return true;
		}
		return false;
	}
	
	public void lockLandscape() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	public void lockPortrait() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	public void lockSensorLandscape() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}
	
	public void lockSensorPortrait() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}
	
	/**
	 * The orientation is applied only on devices below Android 8.0, or when the app targets below
	 * 8.1; otherwise the call is ignored. For example, an API 28 device with targetSdkVersion 28
	 * keeps its current orientation.
	 */
	public void setRequestedOrientation(int orientation) {
		if (activity == null) {
			return;
		}
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < Build.VERSION_CODES.O || getContext().getApplicationInfo().targetSdkVersion<Build.VERSION_CODES.O_MR1) {
			activity.setRequestedOrientation(orientation);
		}
	}
	
	public int getOrientation() {
		return activity.getResources().getConfiguration().orientation;
	}
	
	public void onConfigurationChanged(final Configuration newConfig) {}
	
	public int resolveFlag(int flag, boolean isSet) {
		return flag;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void onCreate() {}
	
	public void onRestart() {}
	
	public void onStart() {}
	
	public void onResume() {}
	
	public void onNewIntent(Intent intent) {}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
	
	/**
	 * Returning true by default lets the options menu be shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Each selection is reported to the analytics helper; returning false leaves the item
	 * unhandled.
	 */
	@SensorsDataInstrumented
	public boolean onMenuItemSelected(MenuItem item) {
		SensorsDataAutoTrackHelper.trackMenuItem(this, item);
		return false;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	public boolean onBackPressed() {
		return false;
	}
	
	public void onPause() {}
	
	public void onStop() {}
	
	public void onDestroy() {}
	
	public final void finish() {
		if (activity == null) {
			return;
		}
		activity.finish();
	}
	
	public void onResult(HashMap<String, Object> data) {}
	
	/**
	 * Only stores the map; nothing is delivered until dispatchResult runs.
	 */
	public final void setResult(HashMap<String, Object> data) {
		this.result = data;
	}

	public void start(Context context, Intent intent) {
		startWithParent(context, intent, null);
	}

	/**
	 * The parent is stored before launch so that a later dispatchResult reaches it. The shell's
	 * registerExecutor(Object) returns a key for this delegate; if reflection fails, the key stays
	 * null and is still put in the intent.
	 */
	public void startWithParent(final Context context, final Intent intent, final ActivityDelegate parent) {
		this.parent = parent;
		String key = null;
		Intent realIntent;
	
		if (activityClass != null) {
			realIntent = new Intent(context, activityClass);
			try {
				Method m = activityClass.getMethod("registerExecutor", Object.class);
				m.setAccessible(true);
				key = (String) m.invoke(null, this);
			} catch(Throwable t) {
				ErrorLogger.getInstance().error(t);
			}
		} else {
			realIntent = new Intent(context, MobUIShell.class);
			key = MobUIShell.kaituozhe(this);
		}

		// The caller's extras are copied after the two fixed ones, so a caller intent that carries
		// "launch_time" or "executor_name" overrides them.
		realIntent.putExtra("launch_time", key);
		realIntent.putExtra("executor_name", getClass().getName());
		if (intent != null) {
			realIntent.putExtras(intent);
		}
		
		// 确保在主线程中启动
		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
			launch(context, realIntent);
		} else {
			MainThreadHandler.sendEmptyMessage(0, new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					launch(context, realIntent);
					return false;
				}
			});
		}
	}

	/**
	 * A non-activity context is replaced by the top activity from ActivityTracker, so the new
	 * screen joins that activity's task. With no tracked activity, FLAG_ACTIVITY_NEW_TASK is
	 * added, because Android requires it when starting from a non-activity context.
	 */
	private void launch(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			Context act = ActivityTracker.getInstance(context).getTopActivity();
			if (act == null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				context = act;
			}
		}
		context.startActivity(intent);
	}

	private HashMap<String, Object> result;

	/**
	 * Request code -1 means Android delivers no result back to onActivityResult.
	 */
	public void startActivity(Intent intent) {
		startActivityForResult(intent, -1);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		if (activity == null) {
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}
	
	public void startActivityWithOptions(Intent intent, int requestCode, Bundle options) {}

	/**
	 * Passes the stored result to the parent; it is null if setResult was never called. Without a
	 * parent nothing happens.
	 */
	public void dispatchResult() {
		if (parent != null) {
			parent.onResult(result);
		}
	}
	
	/**
	 * Queues r through MainThreadHandler with message code 0; the callback returns false after
	 * running it.
	 */
	public void post(final Runnable r) {
		MainThreadHandler.sendEmptyMessage(0, new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				r.run();
				return false;
			}
		});
	}
	
	public void postDelayed(final Runnable r, long delay) {
		MainThreadHandler.sendEmptyMessageDelayed(0, delay, new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				r.run();
				return false;
			}
		});
	}
	
	public <T extends View> T findView(int viewId) {
		if (activity == null) {
			return null;
		}
		return activity.findViewById(viewId);
	}
	
	/**
	 * Resolves the view id from its resource name through ResourceHelper. Only a positive id is
	 * searched, so an unknown name returns null.
	 */
	public <T extends View> T findViewByName(String viewName) {
		if (activity == null) {
			return null;
		}
		int viewId = ResourceHelper.getViewId(activity, viewName);
		if (viewId > 0) {
			return findView(viewId);
		}
		return null;
	}
	
	/**
	 * Uses the same name lookup as findViewByName, but searches only under the given parent view.
	 */
	public <T extends View> T findViewByNameIn(View parent, String viewName) {
		if (activity == null) {
			return null;
		}
		int viewId = ResourceHelper.getViewId(activity, viewName);
		if (viewId > 0) {
			return parent.findViewById(viewId);
		}
		return null;
	}
	
	public View getRootView() {
		return rootView;
	}
	
	public void setRootView(View rootView) {
		this.rootView = rootView;
	}
	
	/**
	 * If the layout name does not resolve to a positive id, the current content is left as it is.
	 */
	public void setLayoutByName(String layoutName) {
		if (activity == null) {
			return;
		}
		int layoutId = ResourceHelper.getLayoutId(activity, layoutName);
		if (layoutId > 0) {
			activity.setContentView(layoutId);
		}
	}

	/**
	 * On API 23 and later, the activity's requestPermissions(String[], int) is called by
	 * reflection and any failure is only logged as a warning. On older versions nothing is
	 * requested.
	 */
	public void requestPermissions(String[] permissions, int requestCode) {
		if (activity == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				Object[] args = new Object[] { permissions, requestCode };
				Class<?>[] typeSet = new Class[] { String[].class, int.class };
				ReflectionHelper.invokeInstanceMethod(activity, "requestPermissions", args, typeSet);
			} catch (Throwable t) {
				ErrorLogger.getInstance().warn(t);
			}
		}
	}
}
