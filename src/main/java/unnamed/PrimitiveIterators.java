package unnamed;

/**
 * Long iterators of Lightweight-Stream-API under the names the iterators here use. OfLong is an
 * OfValue, so ConcatIterator can feed FilteringIterator.
 */
public final class PrimitiveIterators {

    private PrimitiveIterators() {
    }

    public abstract static class OfValue extends com.annimon.stream.iterator.PrimitiveIterator.OfLong {
    }

    public abstract static class OfLong extends OfValue {
    }
}
