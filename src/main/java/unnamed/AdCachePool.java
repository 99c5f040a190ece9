/*
 * Process-wide store of ad loaders that filled but have not been shown yet. It keeps two separate
 * pools: one keyed by ad position id, and one keyed by a position-type key for high-eCPM loaders.
 * Loaders are added at the tail and taken from the head, so the oldest one is served first. Every
 * public method is synchronized on the single instance. Reads discard destroyed loaders at the
 * head, so a returned loader was not destroyed when it was checked.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Filled but unshown loaders, oldest first: the ordinary pool by position id, the high-eCPM pool
 * by position type.
 */
public final class AdCachePool {

    private static final AdCachePool INSTANCE = new AdCachePool();

    private final Map<String, Deque<AdLoader>> pool = new HashMap<>();
    private final Map<String, Deque<AdLoader>> highEcpmPool = new HashMap<>();

    public static AdCachePool getInstance() {
        return INSTANCE;
    }

    public synchronized void addLoader(String posId, AdLoader loader) {
        queue(pool, posId).addLast(loader);
    }

    public synchronized void addHighEcpmLoader(String positionTypeKey, AdLoader loader) {
        queue(highEcpmPool, positionTypeKey).addLast(loader);
    }

    public synchronized AdLoader pollLoader(String posId) {
        return usable(queue(pool, posId), true);
    }

    /**
     * Peek leaves the returned loader in the pool, but it still removes the destroyed loaders
     * ahead of it.
     */
    public synchronized AdLoader peekLoader(String posId) {
        return usable(queue(pool, posId), false);
    }

    public synchronized AdLoader pollHighEcpmLoader(String positionTypeKey) {
        return usable(queue(highEcpmPool, positionTypeKey), true);
    }

    public synchronized AdLoader peekHighEcpmLoader(String positionTypeKey) {
        return usable(queue(highEcpmPool, positionTypeKey), false);
    }


    /**
     * Creates and stores an empty queue for an unknown key, so even a plain lookup leaves an entry
     * in the map.
     */
    private static Deque<AdLoader> queue(Map<String, Deque<AdLoader>> map, String key) {
        Deque<AdLoader> queue = map.get(key);
        if (queue == null) {
            queue = new ArrayDeque<>();
            map.put(key, queue);
        }
        return queue;
    }

    /** Destroyed loaders are dropped on the way. */
    private static AdLoader usable(Deque<AdLoader> queue, boolean take) {
        // Example: for the queue [destroyed A, destroyed B, live C], A and B are removed and C is
        // returned, and C is also removed when take is true. A queue holding only destroyed
        // loaders is emptied, and the method returns null.
        while (!queue.isEmpty() && queue.peekFirst().isDestroyed()) {
            queue.pollFirst();
        }
        return take ? queue.pollFirst() : queue.peekFirst();
    }
}
