// Stand-in for the scene-ad SDK's ad callback interface.
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

public interface IAdListener {

    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdClicked();

    void onAdShowed();

    void onAdShowFailed();

    /** A show failure with its cause; listeners that don't need the cause get onAdShowFailed(). */
    default void onAdShowFailed(ErrorInfo errorInfo) {
        onAdShowFailed();
    }

    void onAdClosed();

    void onVideoFinish();

    void onSkippedVideo();

    void onStimulateSuccess();

    void onRewardFinish();
}
