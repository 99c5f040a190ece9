package unnamed;

public class FilteringIterator extends ExtIterators.LookaheadIterator {

    private final ValuePredicate predicate;
    private final PrimitiveIterators.OfValue source;

    public FilteringIterator(PrimitiveIterators.OfValue source, ValuePredicate predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    /**
     * Takes the next element only while the predicate still holds.
     */
    @Override
    public void advance() {
        // value is assigned before the test, so it holds the rejected element once available
        // becomes false.
        available = source.hasNext() && predicate.test(value = source.next());
    }
}
