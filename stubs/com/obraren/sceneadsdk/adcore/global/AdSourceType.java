// Stand-in for the scene-ad SDK's ad form enum.
package com.obraren.sceneadsdk.adcore.global;

public enum AdSourceType {
    OTHER, REWARD_VIDEO, FULL_VIDEO, FEED, INTERACTION, SPLASH, BANNER;

    /** By position type: 1 reward video, 2 full-screen video, 3 feed, 4 interstitial, 5 splash, 6 banner. */
    public static AdSourceType of(int positionType) {
        return positionType > 0 && positionType < values().length ? values()[positionType] : OTHER;
    }
}
