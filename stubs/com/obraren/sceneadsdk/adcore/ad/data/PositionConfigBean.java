// Stand-in for the scene-ad SDK's position config, read from the SDK server's JSON answer.
package com.obraren.sceneadsdk.adcore.ad.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class PositionConfigBean {

    /** One ad source of a position: network, its placement id, priority layer, weight and price. */
    public static class PositionConfigItem {
        private final String adPlatform;
        private final String adId;
        private final int priorityS;
        private final int weightL;
        private final double ecpm;
        private final String adStyle;

        public PositionConfigItem(JSONObject json) {
            adPlatform = json.optString("adPlatform");
            adId = json.optString("adId");
            priorityS = json.optInt("priorityS");
            weightL = json.optInt("weightL");
            ecpm = json.optDouble("ecpm", 0);
            adStyle = json.optString("adStyle");
        }

        public String getAdPlatform() {
            return adPlatform;
        }

        public String getAdId() {
            return adId;
        }

        public int getPriorityS() {
            return priorityS;
        }

        public int getWeightL() {
            return weightL;
        }

        public double getEcpm() {
            return ecpm;
        }

        /** "template" for a feed source that asks for a chosen template. */
        public String getAdStyle() {
            return adStyle;
        }

        @Override
        public String toString() {
            return adPlatform + ":" + adId + "(p" + priorityS + ", w" + weightL + ", " + ecpm + ")";
        }
    }

    protected JSONObject json;
    private boolean cache;
    private final ArrayList<PositionConfigItem> adConfig;
    private final ArrayList<PositionConfigItem> bidConfigs;

    public PositionConfigBean(JSONObject json) {
        this.json = json;
        adConfig = items(json.optJSONArray("adConfig"));
        ArrayList<PositionConfigItem> bids = items(json.optJSONArray("bidConfigs"));
        bidConfigs = bids == null ? new ArrayList<>() : bids;
    }

    private static ArrayList<PositionConfigItem> items(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<PositionConfigItem> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new PositionConfigItem(array.optJSONObject(i)));
        }
        return list;
    }

    /** The same config, marked as served from the local cache. */
    public PositionConfigBean fromCache() {
        PositionConfigBean copy = new PositionConfigBean(json);
        copy.cache = true;
        return copy;
    }

    public String getAdPosId() {
        return json.optString("adPosId");
    }

    public String getVAdPosId() {
        return json.optString("vAdPosId");
    }

    public String getCpAdPosId() {
        return json.optString("cpAdPosId");
    }

    public String getAdPosName() {
        return json.optString("adPosName");
    }

    public int getAdPositionType() {
        return json.optInt("adPositionType");
    }

    public String getAdPositionTypeName() {
        return json.optString("adPositionTypeName");
    }

    public String getStgId() {
        return json.optString("stgId");
    }

    public int getModuleId() {
        return json.optInt("moduleId");
    }

    public String getModuleName() {
        return json.optString("moduleName");
    }

    /** Seconds the config may be served from the cache. */
    public int getIntervalTime() {
        return json.optInt("intervalTime");
    }

    /** Sources loaded at once within one priority layer (1: one after another). */
    public int getConcurrency() {
        return Math.max(1, json.optInt("concurrency", 1));
    }

    /** How long one priority layer may take, in milliseconds. */
    public long getTimeout() {
        return json.optLong("timeout", 5000);
    }

    public boolean isEnableCache() {
        return json.optBoolean("enableCache");
    }

    public boolean isEnableCacheHighEcpmAdPool() {
        return json.optBoolean("enableCacheHighEcpmAdPool");
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isLocalCacheConfig() {
        return cache;
    }

    /** No ad source at all. */
    public boolean isEmpty() {
        return (adConfig == null || adConfig.isEmpty()) && bidConfigs.isEmpty();
    }

    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    public ArrayList<PositionConfigItem> getBidConfigs() {
        return bidConfigs;
    }
}
