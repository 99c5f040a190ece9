// Stand-in for the scene-ad SDK's ad form enum.
package com.obraren.sceneadsdk.adcore.global;

public enum AdSourceType {
    FEED
}
