package unnamed;

import cn.hutool.cache.impl.CacheObj;

/**
 * A hutool cache entry whose expiry CacheValueIterator can check: it expires ttl milliseconds after
 * its last access, and a ttl of 0 or less never expires.
 */
public class CacheEntry<K, V> extends CacheObj<K, V> {

    public CacheEntry(K key, V value, long ttl) {
        super(key, value, ttl);
    }

    @Override
    public boolean isExpired() {
        return super.isExpired();
    }
}
