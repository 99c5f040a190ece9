/*
 * Process-wide holder of the user's coin account. Each public method starts a request through
 * AccountApi or RequestBuilder and, on success, parses the JSON into a UserInfoBean. Every method
 * except fetchUserCoinInfo caches that bean. Event codes follow start, start plus one on success,
 * start plus two on failure: 1/2/3, 11/12/13 and 21/22/23. The cached bean is read by getUserInfo
 * and written only by cacheUserInfo, both locking on CoinBean.class.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.base.common.account.CoinBean;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ISupportService;

import org.json.JSONObject;

/**
 * 平台金币管理
 *
 */
public class UserCoinManager {
    private AccountApi accountApi;
    private Context appContext;
    private volatile UserInfoBean userInfo;

    private static volatile UserCoinManager instance;

    private UserCoinManager(Context context) {
        // Only the application context is kept, so the singleton does not hold a caller's
        // activity.
        this.appContext = context.getApplicationContext();
        accountApi = new AccountApi(appContext);
    }

    /**
     * Uses double-checked locking on the volatile instance; once it is built, the context passed
     * to later calls is ignored.
     */
    public static UserCoinManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserCoinManager.class) {
                if (instance == null) {
                    instance = new UserCoinManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 加载用户金币
     */
    public void loadUserCoin() {
        // Success posts 2 with the bean; failure posts 3 without details.
        EventDispatcher.getInstance().post(new UserEvent(1));
        accountApi.fetchUserInfo(datas -> {
            handleLaunchResponse(datas);
        }, e -> {
            EventDispatcher.getInstance().post(new UserEvent(3));
        });
    }

    /**
     * 刷新用户金币
     */
    public void refreshUserCoin(final ResultCallback2<UserInfoBean> callback) {
        // Unlike loadUserCoin, this posts no UserEvent; the result goes only to the callback
        // through ResultDispatcher.
        accountApi.fetchUserInfo(datas -> {
            handleCallbackResponse(callback, datas);
        }, e -> {
            ResultDispatcher.dispatchFail(callback, e.getMessage());
        });

    }

    /**
     * 签到
     *
     * @param sceneAdPath 场景Path
     */
    public void signIn(SceneAdPath sceneAdPath) {
        EventDispatcher.getInstance().post(new UserEvent(11));
        // Passes path type 10036 and unique value 0 to updateCoin, and shares the 11/12/13 codes
        // with requestCoinWithCallback.
        accountApi.updateCoin(10036, 0, "记点点首次签到", datas -> {
            handleSignInResponse(sceneAdPath, datas);
        }, e -> {
            EventDispatcher.getInstance().post(new UserEvent(13));
        });
    }


    /**
     * 请求金币
     * 发放金币奖励
     * @param pathType    金币发放渠道
     * @param uniqueValue 唯一值
     * @param desc        描述
     */
    public void requestCoin(int pathType, int uniqueValue, String desc) {
        EventDispatcher.getInstance().post(new UserEvent(21));
        // Uses refreshCoin, not updateCoin as the callback variant does, and reports only through
        // events 21, 22 and 23.
        accountApi.refreshCoin(pathType, uniqueValue, desc, datas -> {
            handleRefreshResponse(datas);
        }, e -> {
            EventDispatcher.getInstance().post(new UserEvent(23));
        });
    }

    /**
     * 请求金币上报
     * 发放金币奖励
     * @param pathType    金币发放渠道
     * @param uniqueValue 唯一值
     * @param desc        描述
     */
    public void requestCoinWithCallback(int pathType, int uniqueValue, String desc, SuccessFailCallback callback) {
        EventDispatcher.getInstance().post(new UserEvent(11));
        accountApi.updateCoin(pathType, uniqueValue, desc, datas -> {
            handleSuccessResponse(callback, datas);
        }, e -> {
            // This failure event carries the error message, unlike the signIn failure event.
            EventDispatcher.getInstance().post(new UserEvent(13, e.getMessage()));
            if (callback != null) {
                // The callback runs on the UI thread via ThreadUtil; with a null callback, only
                // the event is posted.
                ThreadUtil.runInUiThread(() -> callback.onFail(e.getMessage()));
            }

        });
    }

    /**
     * 返回内存中的用户金币信息
     */
    public UserInfoBean getUserInfo() {
        // Locks the same monitor as cacheUserInfo, so reads pair with its writes.
        synchronized (CoinBean.class) {
            return userInfo;
        }
    }

    /**
     * 请求用户金币信息
     */
    public void fetchUserCoinInfo(final ResultCallback2<UserInfoBean> callback) {
        JSONObject data = new JSONObject();
        // Sends method 0 with an empty JSON body to getUserCoinInfo with isCreate=0. The parsed
        // bean goes straight to the callback and is not cached.
        RequestBuilder.create(appContext).method(0).data(data)
                .url(UrlBuilder.getUrl(UrlBuilder.getHost(), "scenead_core_service", "/api/userCoin/getUserCoinInfo?isCreate=0"))
                .success(datas -> {
                    UserInfoBean userInfoBean = JSON.parseObject(datas.toString(), UserInfoBean.class);
                    ResultDispatcher.dispatchSuccess(callback, userInfoBean);
                }).fail(e -> {
            ResultDispatcher.dispatchFail(callback, e.getMessage());
        }).build().send();
    }

    /**
     * Caches and posts event 12 before scheduling the UI-thread callback.
     */
    private void handleSuccessResponse(SuccessFailCallback callback, JSONObject datas) {
        UserInfoBean userInfoBean = JSON.parseObject(datas.toString(), UserInfoBean.class);
        //更新用户信息
        cacheUserInfo(userInfoBean);
        EventDispatcher.getInstance().post(new UserEvent(12, userInfoBean));
        if (callback != null) {
            ThreadUtil.runInUiThread(() -> callback.onSuccess(userInfoBean));
        }
    }

    private void handleSignInResponse(SceneAdPath sceneAdPath, JSONObject datas) {
        UserInfoBean userInfoBean = JSON.parseObject(datas.toString(), UserInfoBean.class);
        //更新用户信息
        cacheUserInfo(userInfoBean);
        EventDispatcher.getInstance().post(new UserEvent(12, userInfoBean));
        //展示签到弹框
        if (userInfoBean != null && userInfoBean.getAwardCoin() > 0) {
            ISupportService iSupportService = ModuleService.getService(ISupportService.class);
            iSupportService.openJddDialog(appContext, userInfoBean.getAwardCoin(), userInfoBean.getAwarDtime(), sceneAdPath);
        }
    }

    private void handleRefreshResponse(JSONObject datas) {
        UserInfoBean userInfoBean = JSON.parseObject(datas.toString(), UserInfoBean.class);
        //更新用户信息
        cacheUserInfo(userInfoBean);
        EventDispatcher.getInstance().post(new UserEvent(22, userInfoBean));
    }

    private void handleLaunchResponse(JSONObject datas) {
        UserInfoBean userInfoBean = JSON.parseObject(datas.toString(), UserInfoBean.class);
        //更新用户信息
        cacheUserInfo(userInfoBean);
        EventDispatcher.getInstance().post(new UserEvent(2, userInfoBean));
    }

    private void handleCallbackResponse(ResultCallback2<UserInfoBean> callback, JSONObject datas) {
        UserInfoBean userInfoBean = JSON.parseObject(datas.toString(), UserInfoBean.class);
        //更新用户信息
        cacheUserInfo(userInfoBean);
        ResultDispatcher.dispatchSuccess(callback, userInfoBean);
    }

    /**
     * 缓存用户信息
     */
    private void cacheUserInfo(UserInfoBean userInfoBean) {
        // A null parse result leaves the previously cached bean in place rather than clearing it.
        if (userInfoBean != null) {
            synchronized (CoinBean.class) {
                userInfo = userInfoBean;
            }
        }
    }

}
