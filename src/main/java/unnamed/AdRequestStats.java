/*
 * Mutable record of the timings and counters of one ad load session, read and written through
 * plain getters and setters. It has no logic of its own and no synchronization, so each field
 * holds whatever the last setter stored.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;

/**
 * The counters and times of one load session of a worker.
 */
public class AdRequestStats {

    /**
     * Every field starts at zero, null or false until its setter runs. For example, isReported is
     * false for a new session.
     */
    private long configRequestStartTime;
    private long stratifyStartTime;
    private int fillCount;
    private int unitRequestNum;
    private String unitRequestType;
    private StatisticsAdBean configStatisticsBean;
    private boolean reported;

    public long getConfigRequestStartTime() { return configRequestStartTime; }
    public void setConfigRequestStartTime(long v) { configRequestStartTime = v; }
    public long getStratifyStartTime() { return stratifyStartTime; }
    public void setStratifyStartTime(long v) { stratifyStartTime = v; }
    public int getFillCount() { return fillCount; }
    public void setFillCount(int v) { fillCount = v; }
    public int getUnitRequestNum() { return unitRequestNum; }
    public void setUnitRequestNum(int v) { unitRequestNum = v; }
    public String getUnitRequestType() { return unitRequestType; }
    public void setUnitRequestType(String v) { unitRequestType = v; }
    public StatisticsAdBean getConfigStatisticsBean() { return configStatisticsBean; }
    public void setConfigStatisticsBean(StatisticsAdBean v) { configStatisticsBean = v; }
    public boolean isReported() { return reported; }
    public void setReported(boolean v) { reported = v; }
}
