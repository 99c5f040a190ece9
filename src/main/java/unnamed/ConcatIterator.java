/*
 * Yields every long from the first iterator and then every long from the second, as one
 * PrimitiveIterator.OfLong.
 */
package unnamed;

import com.annimon.stream.iterator.PrimitiveIterator;

public class ConcatIterator extends PrimitiveIterator.OfLong {
    private final PrimitiveIterator.OfLong first;
    private final PrimitiveIterator.OfLong second;
    /**
     * This flag is cleared only in hasNext, once first is empty. Callers must call hasNext before
     * nextLong, or nextLong keeps reading first.
     */
    private boolean firstActive;

    public ConcatIterator(PrimitiveIterator.OfLong first, PrimitiveIterator.OfLong second) {
        this.first = first;
        this.second = second;
        this.firstActive = true;
    }

    @Override
    public boolean hasNext() {
        if (firstActive) {
            if (first.hasNext()) {
                return true;
            }
            firstActive = false;
        }
        return second.hasNext();
    }

    @Override
    public long nextLong() {
        return firstActive ? first.nextLong() : second.nextLong();
    }
}
