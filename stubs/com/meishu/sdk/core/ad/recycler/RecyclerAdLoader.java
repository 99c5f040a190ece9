// Stand-in for the Meishu ad SDK's feed ad loader: answers from the ad network stand-in on the UI thread.
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meishu.sdk.core.loader.AdPlatformError;

import java.util.ArrayList;
import java.util.List;

import adnetwork.AdNetwork;

public class RecyclerAdLoader {

    private final String positionId;
    private final int count;
    private RecyclerAdListener listener;

    public RecyclerAdLoader(Context context, String positionId, int count, RecyclerAdListener listener) {
        this.positionId = positionId;
        this.count = count;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            RecyclerAdListener l = listener;
            if (l == null) {
                return;
            }
            if (!AdNetwork.fills(positionId)) {
                l.onAdPlatformError(new AdPlatformError("no fill", 204));
                l.onAdError();
                return;
            }
            List<RecyclerAdData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new RecyclerAdData("Meishu " + positionId, l));
            }
            l.onAdLoaded(ads);
            l.onAdReady(ads);
        });
    }

    /** The bid price in cents, empty when the placement names none. */
    public String eCPM() {
        return AdNetwork.price(positionId);
    }

    public void destroy() {
        listener = null;
    }
}
