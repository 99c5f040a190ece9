// Stand-in for the scene-ad SDK's hook that hands its ad events to the app's own analytics.
package com.obraren.sceneadsdk.base.common.statistics;

import android.content.Context;

import org.json.JSONObject;

public interface IThirdPartyStatistics {

    void execUpload(Context context, String eventName, JSONObject properties);
}
