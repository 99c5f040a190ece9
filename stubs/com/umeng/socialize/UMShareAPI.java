// Stand-in for the share SDK's sign-in: no platform is authorised unless a test's own call gives it an account (setAccount).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in never leaves the app. authorize succeeds only for a platform given an account by
 * setAccount, and getPlatformInfo answers with a profile only after that. Every listener call runs
 * at once on the caller's thread, whereas the share SDK switches to the platform's own app and
 * answers later. All state is static, so every instance get returns shares it.
 */
public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static final Map<SHARE_MEDIA, String> APP_PACKAGES = new EnumMap<>(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);
    private static final EnumSet<SHARE_MEDIA> authorised = EnumSet.noneOf(SHARE_MEDIA.class);

    static {
        APP_PACKAGES.put(SHARE_MEDIA.WEIXIN, "com.tencent.mm");
        APP_PACKAGES.put(SHARE_MEDIA.ALIPAY, "com.eg.android.AlipayGphone");
    }

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /** A test's own call: the profile a platform signs in with; null takes the account and its authorisation away. */
    public static synchronized void setAccount(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            accounts.remove(platform);
            authorised.remove(platform);
        } else {
            accounts.put(platform, new HashMap<>(profile));
        }
    }

    /** Whether the platform's own app is installed on this device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        Context from = activity != null ? activity : context;
        if (from == null) {
            return false;
        }
        try {
            from.getPackageManager().getPackageInfo(APP_PACKAGES.get(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Handler getHandler(SHARE_MEDIA platform) {
        return new Handler(platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> profile;
        synchronized (UMShareAPI.class) {
            profile = authorised.contains(platform) ? new HashMap<>(accounts.get(platform)) : null;
        }
        if (profile != null) {
            listener.onComplete(platform, ACTION_GET_PROFILE, profile);
        } else {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " not authorised"));
        }
    }

    /** One platform's sign-in. */
    public static class Handler {
        private final SHARE_MEDIA platform;

        Handler(SHARE_MEDIA platform) {
            this.platform = platform;
        }

        public boolean isAuthorize() {
            synchronized (UMShareAPI.class) {
                return authorised.contains(platform);
            }
        }

        public void authorize(UMAuthListener listener) {
            listener.onStart(platform);
            boolean granted;
            synchronized (UMShareAPI.class) {
                granted = accounts.containsKey(platform);
                if (granted) {
                    authorised.add(platform);
                }
            }
            if (granted) {
                listener.onComplete(platform, ACTION_AUTHORIZE, new HashMap<>());
            } else {
                listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException(platform + " refused"));
            }
        }

        public void deleteAuth(UMAuthListener listener) {
            listener.onStart(platform);
            synchronized (UMShareAPI.class) {
                authorised.remove(platform);
            }
            listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
        }
    }
}
