// Stand-in for the scene-ad SDK's WeChat login callback.
package com.obraren.sceneadsdk.base.beans.wx;

public interface IWxCallback {

    void onWxLoginAuthorizeResult(WxLoginResult result);

    void loginCallback(WxUserLoginResult result);
}
