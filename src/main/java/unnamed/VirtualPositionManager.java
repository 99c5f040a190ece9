package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Physical positions sharing one virtual position load one at a time: the first worker to load
 * hosts it until it is released, and the others it turns away get its answer.
 */
public final class VirtualPositionManager {

    private static final VirtualPositionManager INSTANCE = new VirtualPositionManager();
    private final Map<String, AdWorker> hosts = new HashMap<>();

    public static VirtualPositionManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when another live worker hosts the virtual position, and the asker is handed the host's
     * answer; else the asker becomes its host.
     */
    public synchronized boolean isLoadingByOther(String vAdPosId, AdWorker worker) {
        AdWorker host = hosts.get(vAdPosId);
        if (host != null && host != worker && !host.isDestroyed()) {
            worker.loadFromHost(host);
            return true;
        }
        hosts.put(vAdPosId, worker);
        return false;
    }

    public synchronized void release(AdWorker worker) {
        String vAdPosId = worker.getVirtualPosId();
        if (vAdPosId != null && hosts.get(vAdPosId) == worker) {
            hosts.remove(vAdPosId);
        }
    }

    /**
     * Releases the worker's hold. Its ad may be recycled unless another live worker now uses the
     * same virtual position.
     */
    public synchronized boolean canRecycle(AdWorker worker) {
        release(worker);
        String vAdPosId = worker.getVirtualPosId();
        AdWorker host = vAdPosId == null ? null : hosts.get(vAdPosId);
        return host == null || host == worker || host.isDestroyed();
    }
}
