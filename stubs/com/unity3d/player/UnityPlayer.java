// Stand-in for the Unity player: hosts the game's bridge and sends the game's calls to it, as the Unity C# side does.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.obraren.game.business.activity.GameBaseActivity;
import com.obraren.game.business.bridge.IBridgeCallback;
import com.obraren.game.business.bridge.UnityBridgeInterfaceImp;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import unnamed.JsonCallback;
import unnamed.PermissionResultListener;

/**
 * The player's view is a plain frame that also holds feed ads. A call names a bridge method and
 * gives its JSON arguments; an async result goes back to the game object as
 * UnitySendMessage(GAME_OBJECT, callbackName, json), as does every other message to the game.
 */
public class UnityPlayer extends FrameLayout implements IBridgeCallback {
    public static final String GAME_OBJECT = "GameBridge";
    /** Every message sent to the game, as "object.method(message)". */
    public static final List<String> messages = new CopyOnWriteArrayList<>();
    public static PrintStream out = System.out;

    private final Activity activity;
    private final UnityBridgeInterfaceImp bridge;

    public UnityPlayer(Activity activity) {
        super(activity);
        this.activity = activity;
        bridge = new UnityBridgeInterfaceImp(this);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        messages.add(gameObject + "." + methodName + "(" + message + ")");
        out.println("UnitySendMessage: " + gameObject + "." + methodName + "(" + message + ")");
    }

    /** A call from the game: (JSONObject, JsonCallback) methods answer callbackName later. */
    public String call(String methodName, String argsJson, String callbackName) throws Exception {
        JSONObject args = new JSONObject(argsJson);
        for (Method method : UnityBridgeInterfaceImp.class.getMethods()) {
            if (!method.getName().equals(methodName)) continue;
            List<Class<?>> types = Arrays.asList(method.getParameterTypes());
            if (types.equals(Arrays.asList(JSONObject.class, JsonCallback.class))) {
                JsonCallback callback = json -> UnitySendMessage(GAME_OBJECT, callbackName, json.toString());
                method.invoke(bridge, args, callback);
                return "";
            }
            if (types.equals(Arrays.asList(JSONObject.class))) {
                return String.valueOf(method.invoke(bridge, args));
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    @Override public Activity getActivityInstance() { return activity; }
    @Override public Context getContextInstance() { return activity; }
    @Override public ViewGroup getFeedAdContainer() { return this; }
    @Override public boolean isActivityRunning() { return !activity.isFinishing() && !activity.isDestroyed(); }
    @Override public void finishGameLaunch() { }
    @Override public void gameBegin() { }
    @Override public void evaluateJavascript(String evaluateValue) { UnitySendMessage(GAME_OBJECT, "Evaluate", evaluateValue); }
    @Override public void showNoNetworkDialog() { }
    @Override public void handleBackPressed() { UnitySendMessage(GAME_OBJECT, "OnBackPressed", ""); }
    @Override public void takeOverBackPressed(boolean enable) { UnitySendMessage(GAME_OBJECT, "TakeOverBackPressed", String.valueOf(enable)); }
    @Override public void reload() { UnitySendMessage(GAME_OBJECT, "Reload", ""); }

    /** The Unity player runs inside the game's activity, which asks the permissions. */
    @Override
    public void requestPermission(String[] permissions, PermissionResultListener callback) {
        ((GameBaseActivity) activity).requestPermission(permissions, callback);
    }
}
