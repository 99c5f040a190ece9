// Stand-in for the scene-ad SDK's start options: the app's ids and switches, kept as given.
package com.obraren.sceneadsdk.adcore.core;

import unnamed.UuidResultListener;

public class SceneAdParams {

    private boolean debug;
    private int privacyMode;
    private String productId;
    private String adAppId;
    private String adAppKey;
    private int sceneId;
    private Class<?> thirdPartyStatistics;
    private UuidResultListener uuidListener;

    public static Builder builder() {
        return new Builder();
    }

    public boolean isDebug() {
        return debug;
    }

    public int getPrivacyMode() {
        return privacyMode;
    }

    public String getProductId() {
        return productId;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdAppKey() {
        return adAppKey;
    }

    public int getSceneId() {
        return sceneId;
    }

    public Class<?> getThirdPartyStatistics() {
        return thirdPartyStatistics;
    }

    public UuidResultListener getUuidListener() {
        return uuidListener;
    }

    /** The ad networks' ids and the switches below are taken and not kept: the stand-ins need none of them. */
    public static class Builder {

        private final SceneAdParams params = new SceneAdParams();

        public Builder isDebug(boolean debug) {
            params.debug = debug;
            return this;
        }

        public Builder privacyMode(int privacyMode) {
            params.privacyMode = privacyMode;
            return this;
        }

        public Builder productId(String productId) {
            params.productId = productId;
            return this;
        }

        public Builder adAppId(String adAppId) {
            params.adAppId = adAppId;
            return this;
        }

        public Builder adAppKey(String adAppKey) {
            params.adAppKey = adAppKey;
            return this;
        }

        public Builder sceneId(int sceneId) {
            params.sceneId = sceneId;
            return this;
        }

        public Builder thirdPartyStatistics(Class<?> type) {
            params.thirdPartyStatistics = type;
            return this;
        }

        public Builder uuidListener(UuidResultListener listener) {
            params.uuidListener = listener;
            return this;
        }

        public Builder sceneSetting(Object v) { return this; }
        public Builder supportThirdPartyStatistics(boolean v) { return this; }
        public Builder enableLog(boolean v) { return this; }
        public Builder wxAppId(String v) { return this; }
        public Builder csjAppId(String v) { return this; }
        public Builder gdtAppId(String v) { return this; }
        public Builder ksAppId(String v) { return this; }
        public Builder kleinAppId(String v) { return this; }
        public Builder bingomobiAppId(String v) { return this; }
        public Builder iqiyiAppId(String v) { return this; }
        public Builder umengAppId(String v) { return this; }
        public Builder umengAppSecret(String v) { return this; }
        public Builder adExtraId(String v) { return this; }
        public Builder adExtraKey(String v) { return this; }
        public Builder baiduAppId(String v) { return this; }
        public Builder sigmobAppId(String v) { return this; }
        public Builder sigmobAppKey(String v) { return this; }
        public Builder shumengAppId(String v) { return this; }
        public Builder uploadAppList(boolean v) { return this; }
        public Builder keepLive(boolean v) { return this; }
        public Builder enableGps(boolean v) { return this; }
        public Builder huaweiPlatform(boolean v) { return this; }

        public SceneAdParams build() {
            return params;
        }
    }
}
