// Stand-in for the scene-ad SDK's entry point: start state, its dialogs and pages as plain dialogs, attribution from the SDK server stand-in.
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.obraren.sceneadsdk.base.beans.ali.AliLoginResult;
import com.obraren.sceneadsdk.base.beans.ali.IAliCallback;
import com.obraren.sceneadsdk.base.beans.wx.IWxCallback;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.statistics.IThirdPartyStatistics;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import unnamed.AppUnusableCallback;
import unnamed.DeviceActivateCallback;
import unnamed.PrivacyPolicyCallback;
import unnamed.RequestBuilder;
import unnamed.ThreadUtil;
import unnamed.UrlBuilder;

public final class SceneAdSdk {

    /** Receives the pre-attribution result: the last attribution, or null before the first. */
    public interface NatureChannelCallback {
        void onResult(DeviceActivateBean bean);
    }

    private static final String TAG = "xmscenesdk";
    private static Application application;
    private static SceneAdParams params;
    private static boolean preInited;
    private static boolean inited;
    private static boolean androidIdDisabled;
    private static IWxCallback webAuthorizeListener;
    private static DeviceActivateBean lastActivation;

    private SceneAdSdk() {
    }

    public static void preInit(Application app, SceneAdParams sceneAdParams) {
        application = app;
        params = sceneAdParams;
        preInited = true;
    }

    /** Full start: from here on ads may load. The uuid listener gets this install's uuid. */
    public static void init(Application app, SceneAdParams sceneAdParams) {
        application = app;
        params = sceneAdParams;
        inited = true;
        if (params != null && params.getUuidListener() != null) {
            params.getUuidListener().onResult(0, uuid());
        }
    }

    public static boolean hasSdkInit() {
        return inited;
    }

    public static boolean isDebug() {
        return params != null && params.isDebug();
    }

    /** Debug starts use the SDK's test server. */
    public static boolean isTest() {
        return isDebug();
    }

    public static Application getApplication() {
        return application;
    }

    public static SceneAdParams getParams() {
        return params;
    }

    public static void disableAndroidId(Application app, boolean disable) {
        application = app;
        androidIdDisabled = disable;
    }

    public static void setWebAuthorizeListener(IWxCallback listener) {
        webAuthorizeListener = listener;
    }


    public static void prejudgeNatureChannel(NatureChannelCallback callback) {
        ThreadUtil.postInUiThread(() -> callback.onResult(lastActivation), false);
    }

    /** Asks once: a stored answer calls onAgree at once, else a dialog asks. */
    public static void checkPrivacyAgreement(Activity activity, PrivacyPolicyCallback callback) {
        if (prefs().getBoolean("privacy_agreed", false)) {
            callback.onAgree();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Privacy policy")
                .setMessage("Agree to the user agreement and the privacy policy to go on.")
                .setCancelable(false)
                .setPositiveButton("Agree", (d, w) -> {
                    prefs().edit().putBoolean("privacy_agreed", true).apply();
                    callback.onDialogEvent(1);
                    callback.onAgree();
                })
                .setNegativeButton("Reject", (d, w) -> callback.onDialogEvent(2))
                .show();
        callback.onDialogEvent(0);
    }

    /** Asks the SDK server for this device's channel; a failure answers code -1. */
    public static void deviceActivate(int type, DeviceActivateCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", type).put("uuid", uuid());
        } catch (JSONException ignored) {
        }
        RequestBuilder.create(application).method(0).data(data)
                .url(UrlBuilder.getUrl(UrlBuilder.getHost(), "scenead_core_service", "/api/device/activate"))
                .success(answer -> {
                    lastActivation = new DeviceActivateBean(answer.optInt("code", 0),
                            answer.optString("activityChannel", null), answer.optBoolean("isNatureChannel"));
                    callback.onDeviceActivate(lastActivation);
                })
                .fail(e -> callback.onDeviceActivate(new DeviceActivateBean(-1, null, false)))
                .build().send();
    }

    /** The stand-in keeps no deregistered accounts, so the app is always usable. */
    public static void checkAppUnusable(Activity activity, AppUnusableCallback callback) {
        callback.onAppUnusable(false);
        callback.onChecked();
    }

    public static void openDebugPage(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Ad SDK")
                .setMessage("initialised: " + inited + " (pre: " + preInited + ")\ndebug: " + isDebug()
                        + "\nserver: " + UrlBuilder.getHost() + "\nheader: " + createRequestHeaderStr(activity))
                .setPositiveButton("OK", null)
                .show();
    }

    /** The common request header as a JSON string. */
    public static String createRequestHeaderStr(Context context) {
        JSONObject head = new JSONObject();
        try {
            if (params != null) {
                head.put("prdid", params.getProductId()).put("appid", params.getAdAppId())
                        .put("sceneId", params.getSceneId()).put("privacyMode", params.getPrivacyMode());
            }
            head.put("uuid", uuid());
            if (!androidIdDisabled && application != null) {
                head.put("androidId", Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
        } catch (JSONException ignored) {
        }
        return head.toString();
    }

    /** SHA-256 (hex) of the body followed by the app key. */
    public static String signRequestBody(String body) {
        String key = params == null || params.getAdAppKey() == null ? "" : params.getAdAppKey();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((body + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens an SDK page; the stand-in opens the page's htmlUrl, if it has one. */
    public static void launch(Activity activity, String json) {
        try {
            String url = new JSONObject(json).optString("htmlUrl");
            if (!url.isEmpty()) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (JSONException e) {
            LogUtils.loge(TAG, "launch: " + e.getMessage());
        }
    }

    /** Logging out forgets this install's uuid and its Alipay binding. */
    public static void openLogoutPage(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Log out")
                .setMessage("Log out and clear this account's data?")
                .setPositiveButton("Log out", (d, w) -> prefs().edit().remove("uuid").remove("ali_user_id").apply())
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Alipay sign-in is a service: the stand-in asks in a dialog and answers with this install's id. */
    public static void callAliLoginAuthorization(Activity activity, IAliCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("Alipay")
                .setMessage("Authorise with Alipay?")
                .setCancelable(false)
                .setPositiveButton("Authorise", (d, w) -> {
                    AliLoginResult result = new AliLoginResult();
                    result.setAliUserId("ali-" + uuid());
                    prefs().edit().putString("ali_user_id", result.getAliUserId()).apply();
                    callback.onLoginSuccessful(result);
                })
                .setNegativeButton("Cancel", (d, w) -> callback.onLoginFailure("cancelled"))
                .show();
    }

    public static boolean hasBindAliInfo() {
        return prefs().contains("ali_user_id");
    }

    /** The coin award dialog. */
    public static void showCoinAward(Context context, int awardCoin, long awardTime, SceneAdPath path) {
        new AlertDialog.Builder(context).setTitle("+" + awardCoin).setPositiveButton("OK", null).show();
    }

    public static void triggerBehavior(int code, String value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("code", code).put("value", value);
        } catch (JSONException ignored) {
        }
        uploadThirdParty("behavior", properties);
    }

    /** Hands an SDK event to the app's statistics class, when the start options name one. */
    public static void uploadThirdParty(String eventName, JSONObject properties) {
        if (params == null || params.getThirdPartyStatistics() == null) {
            return;
        }
        try {
            Object statistics = params.getThirdPartyStatistics().getDeclaredConstructor().newInstance();
            ((IThirdPartyStatistics) statistics).execUpload(application, eventName, properties);
        } catch (ReflectiveOperationException | ClassCastException e) {
            LogUtils.loge(TAG, "third party statistics: " + e);
        }
    }

    private static SharedPreferences prefs() {
        return application.getSharedPreferences("scene_ad_sdk", Context.MODE_PRIVATE);
    }

    private static String uuid() {
        if (application == null) {
            return "";
        }
        String uuid = prefs().getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs().edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
