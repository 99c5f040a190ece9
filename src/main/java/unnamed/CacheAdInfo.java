/*
 * Snapshot of a pooled loader's eCPM, placement id, source type, priority and cache time. All
 * values are copied once in the constructor, so later changes to the loader do not change them.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * What a pooled ad was when it was cached, for comparing it with a new load.
 */
public class CacheAdInfo {

    private final Double ecpm;
    private final String placementId;
    private final String sourceId;
    private final String priority;
    private final long cacheTime;

    public CacheAdInfo(AdLoader loader) {
        ecpm = loader.getEcpm();
        placementId = loader.getPositionId();
        sourceId = loader.getSource().getSourceType();
        // String.valueOf turns the priority into text whatever its type.
        priority = String.valueOf(loader.getPriorityS());
        cacheTime = loader.getCacheTime();
    }

    public Double getEcpm() { return ecpm; }
    public String getPlacementId() { return placementId; }
    public String getSourceId() { return sourceId; }
    public String getPriority() { return priority; }
    public long getCacheTime() { return cacheTime; }
}
