// Stand-in for the scene-ad SDK's attribution result, as the SDK server answers it.
package com.obraren.sceneadsdk.deviceActivate;

public class DeviceActivateBean {

    private final int code;
    private final String activityChannel;
    private final boolean natureChannel;

    /** A code of -1 means attribution failed. */
    public DeviceActivateBean(int code, String activityChannel, boolean natureChannel) {
        this.code = code;
        this.activityChannel = activityChannel;
        this.natureChannel = natureChannel;
    }

    public int getCode() {
        return code;
    }

    public String getActivityChannel() {
        return activityChannel;
    }

    public boolean isNatureChannel() {
        return natureChannel;
    }
}
