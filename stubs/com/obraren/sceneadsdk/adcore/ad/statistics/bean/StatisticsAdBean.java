// Stand-in for the scene-ad SDK's statistics record of one ad request, kept under its report keys.
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisticsAdBean {

    private final Map<String, Object> values = new LinkedHashMap<>();
    private long startRequestTime;
    private long finishRequestTime;

    /** A record carrying the position's names and types from its config. */
    public static StatisticsAdBean makeCommonStatisticsAdBean(PositionConfigBean config) {
        StatisticsAdBean bean = new StatisticsAdBean();
        bean.setAdModule(config.getModuleId());
        bean.setAdModuleName(config.getModuleName());
        bean.setAdPosName(config.getAdPosName());
        bean.setAdPositionType(config.getAdPositionType());
        bean.setAdPositionTypeName(config.getAdPositionTypeName());
        bean.put("stg_id", config.getStgId());
        return bean;
    }

    private void put(String key, Object value) {
        values.put(key, value);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject(values);
        try {
            json.put("start_request_time", startRequestTime).put("finish_request_time", finishRequestTime);
        } catch (org.json.JSONException ignored) {
        }
        return json;
    }

    public void setAdPosId(String v) { put("ad_pos_id", v); }
    public void setSessionId(String v) { put("session_id", v); }
    public void setStgType(String v) { put("stg_type", v); }
    public void setConfigResultCode(int v) { put("config_result_code", v); }
    public void setConfigResultMessage(String v) { put("config_result_message", v); }
    public void setStratifyBestWaiting(long v) { put("best_waiting", v); }
    public void setLoadMode(String v) { put("mustang_load_mode", v); }
    public void setPriority(String v) { put("priority", v); }
    public String getPriority() { return (String) values.get("priority"); }
    public void setFillCount(int v) { put("fill_count", v); }
    public void setUnitRequestNum(int v) { put("unit_request_num", v); }
    public void setUnitRequestType(String v) { put("unit_request_type", v); }
    public void setAdModule(int v) { put("ad_module", v); }
    public void setAdModuleName(String v) { put("ad_module_name", v); }
    public void setAdPosName(String v) { put("ad_pos_name", v); }
    public void setAdPositionType(int v) { put("ad_position_type", v); }
    public void setAdPositionTypeName(String v) { put("ad_position_type_name", v); }
    public void setPlacementId(String v) { put("placement_id", v); }
    public void setSourceId(String v) { put("source_id", v); }
    public void setEcpm(double v) { put("ecpm", v); }
    public void setCachePlacementId(String v) { put("cache_placement_id", v); }
    public void setCacheSourceId(String v) { put("cache_source_id", v); }
    public void setCachePlacementEcpm(Double v) { put("cache_placement_ecpm", v); }
    public void setCachePlacementPriority(String v) { put("cache_placement_priority", v); }
    public void setCurrentPlacementId(String v) { put("current_placement_id", v); }
    public void setCurrentSourceId(String v) { put("current_source_id", v); }
    public void setCurrentPlacementEcpm(double v) { put("current_placement_ecpm", v); }
    public void setCurrentPlacementPriority(String v) { put("current_placement_priority", v); }
    public void setCacheTake(long v) { put("cache_take", v); }
    public void setAdPoolCachePlacementEcpm(double v) { put("ad_pool_cache_placement_ecpm", v); }
    public void setWinAdPoolCachePlacementEcpm(double v) { put("win_ad_pool_cache_placement_ecpm", v); }

    public void setStartRequestTime(long v) {
        startRequestTime = v;
    }

    public void setFinishRequestTime(long v) {
        finishRequestTime = v;
    }

    public long getFinishRequestTime() {
        return finishRequestTime;
    }

    /** Finish minus start. */
    public long getAdRequestTake() {
        return finishRequestTime - startRequestTime;
    }
}
