// Stand-in for the scene-ad SDK's ad source: one ad network, by its name.
package com.obraren.sceneadsdk.adcore.ad.source;

public class AdSource {

    private final String sourceType;

    public AdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }
}
