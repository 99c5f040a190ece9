// Stand-in for the scene-ad SDK's native ad: the network's ad data, drawn by the SDK into a view.
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

public abstract class NativeAd<T> {

    protected final T adData;
    protected final IAdListener listener;

    protected NativeAd(T adData, IAdListener listener) {
        this.adData = adData;
        this.listener = listener;
    }

    public T getAdData() {
        return adData;
    }

    public abstract String getTitle();

    /** Binds the drawn view: the network counts its exposure and clicks from here on. */
    public abstract void registerView(View view);
}
