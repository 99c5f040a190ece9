// Stand-in for the scene-ad SDK's Alipay authorisation callback.
package com.obraren.sceneadsdk.base.beans.ali;

public interface IAliCallback {

    void onLoginSuccessful(AliLoginResult result);

    void onLoginFailure(String msg);
}
