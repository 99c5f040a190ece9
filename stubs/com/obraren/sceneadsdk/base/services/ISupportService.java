// Stand-in for the scene-ad SDK's support service (coin award dialog).
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

public interface ISupportService {

    void openJddDialog(Context context, int awardCoin, long awardTime, SceneAdPath path);
}
