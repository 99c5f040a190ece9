// Stand-in for the Meishu ad SDK's feed ad callbacks.
package com.meishu.sdk.core.ad.recycler;

import com.meishu.sdk.core.loader.AdPlatformError;

import java.util.List;

public interface RecyclerAdListener {

    void onAdLoaded(List<RecyclerAdData> list);

    void onAdReady(List<RecyclerAdData> list);

    void onAdExposure();

    void onAdClosed();

    void onAdError();

    void onAdPlatformError(AdPlatformError error);

    void onAdRenderFail(String message, int code);
}
