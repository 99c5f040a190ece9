// Stand-in for the scene-ad SDK's ad request: the position id and the path it is asked from.
package com.obraren.sceneadsdk.base.common.ad;

public class SceneAdRequest {

    private final String adPosId;
    private SceneAdPath adPath;

    public SceneAdRequest(String adPosId) {
        this.adPosId = adPosId;
    }

    /** The position id. */
    public String yongshi() {
        return adPosId;
    }

    /** Sets the path. */
    public void qishi(SceneAdPath adPath) {
        this.adPath = adPath;
    }

    public SceneAdPath getAdPath() {
        return adPath;
    }
}
