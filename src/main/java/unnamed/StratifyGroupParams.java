/*
 * Holds the settings a stratify group reads from its worker: the worker, ad position id, listener,
 * context and worker params, plus a stgId, position type, session id and cache flag. Each getter
 * returns what its setter last stored. Until set, fields read null, 0 or false.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * What a stratify group needs of its worker.
 */
public class StratifyGroupParams {

    /**
     * Setters neither check nor copy, so a null or a shared object is stored exactly as passed.
     */
    private AdWorker adWorker;
    private String adPosId;
    private IAdListener listener;
    private Context context;
    private AdWorkerParams workerParams;
    private String stgId;
    private int adPositionType;
    private String sessionId;
    private boolean enableCache;

    public AdWorker getAdWorker() { return adWorker; }
    public void setAdWorker(AdWorker v) { adWorker = v; }
    public String getAdPosId() { return adPosId; }
    public void setAdPosId(String v) { adPosId = v; }
    public IAdListener getListener() { return listener; }
    public void setListener(IAdListener v) { listener = v; }
    public Context getContext() { return context; }
    public void setContext(Context v) { context = v; }
    public AdWorkerParams getWorkerParams() { return workerParams; }
    public void setWorkerParams(AdWorkerParams v) { workerParams = v; }
    public String getStgId() { return stgId; }
    public void setStgId(String v) { stgId = v; }
    public int getAdPositionType() { return adPositionType; }
    public void setAdPositionType(int v) { adPositionType = v; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String v) { sessionId = v; }
    /** Fills beyond the one the worker takes go to the cache pool. */
    public boolean isEnableCache() { return enableCache; }
    /**
     * Unless set, the flag stays false.
     */
    public void setEnableCache(boolean v) { enableCache = v; }
}
