package unnamed;

import java.util.NoSuchElementException;

/**
 * Look-ahead long iterators: a subclass sets value and available in advance().
 */
public final class ExtIterators {

    private ExtIterators() {
    }

    public abstract static class LookaheadIterator extends PrimitiveIterators.OfLong {
        protected long value;
        protected boolean available;
        protected boolean initialized;

        protected abstract void advance();

        @Override
        public boolean hasNext() {
            if (!initialized) {
                advance();
                initialized = true;
            }
            return available;
        }

        @Override
        public long nextLong() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            long result = value;
            advance();
            return result;
        }
    }
}
