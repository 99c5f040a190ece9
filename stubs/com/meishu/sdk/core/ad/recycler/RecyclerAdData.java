// Stand-in for the Meishu ad SDK's feed ad: an image ad whose exposure counts once it is bound to a view.
package com.meishu.sdk.core.ad.recycler;

import android.view.View;

import adnetwork.AdNetwork;

public class RecyclerAdData {

    private final String title;
    private RecyclerAdListener listener;

    RecyclerAdData(String title, RecyclerAdListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    /** 1 image; 2 would be video. */
    public int getAdPatternType() {
        return 1;
    }

    /** The view shows the ad: its exposure counts once it is on screen; clicks go to the given listener. */
    public void bindAdToView(View view, View.OnClickListener onClick) {
        view.setOnClickListener(onClick);
        AdNetwork.whenShown(view, () -> {
            if (listener != null) {
                listener.onAdExposure();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
