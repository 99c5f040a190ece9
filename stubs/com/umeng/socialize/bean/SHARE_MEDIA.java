// Stand-in for the share SDK's platform names (only those the app uses).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    ALIPAY
}
