// Stand-in for the scene-ad SDK's start options: the app's ids and switches, kept as given.
package com.obraren.sceneadsdk.adcore.core;

import unnamed.UuidResultListener;

public class SceneAdParams {

    private boolean debug;
    private int privacyMode;
    private String productId;
    private Object sceneSetting;
    private String adAppId;
    private String adAppKey;
    private int sceneId;
    private boolean supportThirdPartyStatistics;
    private boolean enableLog;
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

    public Object getSceneSetting() {
        return sceneSetting;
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

    public boolean isSupportThirdPartyStatistics() {
        return supportThirdPartyStatistics;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public Class<?> getThirdPartyStatistics() {
        return thirdPartyStatistics;
    }

    public UuidResultListener getUuidListener() {
        return uuidListener;
    }

    /** The ids of the ad networks are kept by name; the stand-in networks need none of them. */
    public static class Builder {

        private final SceneAdParams params = new SceneAdParams();
        private final java.util.Map<String, Object> others = new java.util.HashMap<>();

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

        public Builder sceneSetting(Object sceneSetting) {
            params.sceneSetting = sceneSetting;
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

        public Builder supportThirdPartyStatistics(boolean support) {
            params.supportThirdPartyStatistics = support;
            return this;
        }

        public Builder enableLog(boolean enableLog) {
            params.enableLog = enableLog;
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

        private Builder other(String name, Object value) {
            others.put(name, value);
            return this;
        }

        public Builder wxAppId(String v) { return other("wxAppId", v); }
        public Builder csjAppId(String v) { return other("csjAppId", v); }
        public Builder gdtAppId(String v) { return other("gdtAppId", v); }
        public Builder ksAppId(String v) { return other("ksAppId", v); }
        public Builder kleinAppId(String v) { return other("kleinAppId", v); }
        public Builder bingomobiAppId(String v) { return other("bingomobiAppId", v); }
        public Builder iqiyiAppId(String v) { return other("iqiyiAppId", v); }
        public Builder umengAppId(String v) { return other("umengAppId", v); }
        public Builder umengAppSecret(String v) { return other("umengAppSecret", v); }
        public Builder adExtraId(String v) { return other("adExtraId", v); }
        public Builder adExtraKey(String v) { return other("adExtraKey", v); }
        public Builder baiduAppId(String v) { return other("baiduAppId", v); }
        public Builder sigmobAppId(String v) { return other("sigmobAppId", v); }
        public Builder sigmobAppKey(String v) { return other("sigmobAppKey", v); }
        public Builder shumengAppId(String v) { return other("shumengAppId", v); }
        public Builder uploadAppList(boolean v) { return other("uploadAppList", v); }
        public Builder keepLive(boolean v) { return other("keepLive", v); }
        public Builder enableGps(boolean v) { return other("enableGps", v); }
        public Builder huaweiPlatform(boolean v) { return other("huaweiPlatform", v); }

        public SceneAdParams build() {
            return params;
        }
    }
}
