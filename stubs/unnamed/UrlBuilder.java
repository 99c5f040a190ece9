// Stand-in for the scene-ad SDK's URL helper (its package is not known): the SDK server's host comes from a setting.
package unnamed;

import android.content.Context;

import com.obraren.game.business.R;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlBuilder {

    private static String pointedHost;

    private UrlBuilder() {
    }

    /** The string setting scene_ad_server_url, unless a run points it elsewhere. */
    public static String getHost() {
        if (pointedHost != null) {
            return pointedHost;
        }
        return SceneAdSdk.getApplication() == null ? "" : SceneAdSdk.getApplication().getString(R.string.scene_ad_server_url);
    }

    public static void setHost(String host) {
        pointedHost = host;
    }

    /** host + "/" + service + path. */
    public static String getUrl(String host, String service, String path) {
        return host + "/" + service + (path.startsWith("/") ? path : "/" + path);
    }

    /** The SDK's request header (phead) as JSON. */
    public static JSONObject buildPhead(Context context) {
        try {
            return new JSONObject(SceneAdSdk.createRequestHeaderStr(context));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
