package unnamed

import org.json.JSONObject

/**
 * What the game hears of one ad position: the ad callbacks, the status code of each step
 * (1 loaded, 2 failed, 3 clicked, 4 showed, 5 show failed, 6 closed, 7 video finished,
 * 8 reward granted, 9 reward finished), the eCPM, and a feed ad's layout. Every callback does
 * nothing unless overridden.
 */
abstract class AdListener {
    open fun onEcpm(ecpm: Double) {}
    open fun onAdStatus(status: Int) {}
    open fun onFeedAdLayout(jsonObject: JSONObject) {}
    open fun onAdLoaded() {}
    open fun onAdFailed(msg: String) {}
    open fun onAdShowed() {}
    open fun onAdShowFailed() {}
    open fun onAdClosed() {}
    open fun onAdClicked() {}
    open fun onSkippedVideo() {}
    open fun onVideoFinish() {}
    open fun onStimulateSuccess() {}
    open fun onRewardFinish() {}
}
