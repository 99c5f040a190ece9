// Stand-in for the scene-ad SDK's ad path: the entrance and the activity an ad request comes from.
package com.obraren.sceneadsdk.base.common.ad;

public class SceneAdPath {

    private final String activityEntrance;
    private final String activitySource;

    public SceneAdPath(String activityEntrance, String activitySource) {
        this.activityEntrance = activityEntrance;
        this.activitySource = activitySource;
    }

    /** The entrance. */
    public String huojian() {
        return activityEntrance;
    }

    /** The source. */
    public String leiting() {
        return activitySource;
    }
}
