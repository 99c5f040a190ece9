// Stand-in for the scene-ad SDK's WeChat login result.
package com.obraren.sceneadsdk.base.beans.wx;

public class WxUserLoginResult {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
