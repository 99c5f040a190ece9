/*
 * Wraps an iterator of cache entries and yields only those whose isExpired is false. It looks one
 * entry ahead, so hasNext can answer without consuming the source.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 缓存值迭代器
 *
 */
public class CacheValueIterator<K, V> implements Iterator<CacheEntry<K, V>> {

    /** 原始迭代器 */
    private final Iterator<CacheEntry<K, V>> source;
    /** 当前节点 */
    private CacheEntry<K, V> current;

    public CacheValueIterator(Iterator<CacheEntry<K, V>> source) {
        this.source = source;
        advance();
    }

    private void advance() {
        while (source.hasNext()) {
            current = source.next();
            if (!current.isExpired()) {
                return;
            }
        }
        // Reached when the source runs dry, so a null current marks the end.
        current = null;
    }

    @Override
    public boolean hasNext() {
        return current != null;
    }

    @Override
    public CacheEntry<K, V> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        CacheEntry<K, V> result = current;
        // The following live entry is fetched before this one is returned, so expiry is judged one
        // step ahead of hand-out.
        advance();
        return result;
    }

    /**
     * {@inheritDoc}
     * <b>Cache values Iterator is not support to modify.</b>
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException("Cache values Iterator is not support to modify.");
    }

}
