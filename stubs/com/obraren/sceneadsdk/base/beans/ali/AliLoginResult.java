// Stand-in for the scene-ad SDK's Alipay authorisation result.
package com.obraren.sceneadsdk.base.beans.ali;

public class AliLoginResult {

    private String aliUserId;

    public String getAliUserId() {
        return aliUserId;
    }

    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }
}
