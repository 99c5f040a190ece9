/*
 * Passes on elements from the wrapped iterator only when keyExtractor gives a key not seen before,
 * so the first element for each key wins.
 */
package unnamed;

import com.annimon.stream.function.Function;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DistinctByIterator<T, K> extends PeekingIterator<T> {

    private final Iterator<? extends T> iterator;
    private final Function<? super T, ? extends K> keyExtractor;
    /**
     * Grows by one entry per distinct key and is never cleared. HashSet also accepts a null key
     * once.
     */
    private final Set<K> seenKeys;

    public DistinctByIterator(Iterator<? extends T> iterator, Function<? super T, ? extends K> keyExtractor) {
        this.iterator = iterator;
        this.keyExtractor = keyExtractor;
        this.seenKeys = new HashSet<>();
    }

    @Override
    public void computeNext() {
        // The assignment records whether the source has more elements. Elements whose key is
        // already present are skipped, and the loop stops on the first new key, leaving that
        // element in current.
        while (hasNextValue = iterator.hasNext()) {
            current = iterator.next();
            K key = keyExtractor.apply(current);
            if (seenKeys.add(key)) {
                break;
            }
        }
    }
}
