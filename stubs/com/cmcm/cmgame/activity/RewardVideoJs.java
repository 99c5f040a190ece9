// Stand-in for the mini-game SDK's "RewardVideo" page object: ad service not rebuilt, so the page gets an object without methods.
package com.cmcm.cmgame.activity;

public class RewardVideoJs {

    public RewardVideoJs(H5GameActivity activity) {
    }

    /** What the page sees as window.RewardVideo. */
    public class RewardVideoJsInterface {
    }
}
