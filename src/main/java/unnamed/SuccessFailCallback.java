/*
 * Callback that receives either the user info or a failure message.
 */
package unnamed;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

public interface SuccessFailCallback {

    void onSuccess(UserInfoBean userInfoBean);

    void onFail(String msg);
}
