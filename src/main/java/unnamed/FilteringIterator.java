package unnamed;

import com.annimon.stream.function.LongPredicate;
import com.annimon.stream.iterator.PrimitiveExtIterator;
import com.annimon.stream.iterator.PrimitiveIterator;

public class FilteringIterator extends PrimitiveExtIterator.OfLong {

    private final LongPredicate predicate;
    private final PrimitiveIterator.OfLong source;

    public FilteringIterator(PrimitiveIterator.OfLong source, LongPredicate predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    /**
     * Takes the next element only while the predicate still holds.
     */
    @Override
    public void nextIteration() {
        // next is assigned before the test, so it holds the rejected element once hasNext
        // becomes false.
        hasNext = source.hasNext() && predicate.test(next = source.next());
    }
}
