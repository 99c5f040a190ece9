// Stand-in for the scene-ad SDK's user coin info, as the SDK server answers it.
package com.obraren.sceneadsdk.base.common.account;

public class UserInfoBean {

    private int userCoin;
    private int awardCoin;
    private long awarDtime;

    public int getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }

    public long getAwarDtime() {
        return awarDtime;
    }

    public void setAwarDtime(long awarDtime) {
        this.awarDtime = awarDtime;
    }
}
