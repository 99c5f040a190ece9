// Stand-in for the scene-ad SDK's WeChat authorisation result.
package com.obraren.sceneadsdk.base.beans.wx;

public class WxLoginResult {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
