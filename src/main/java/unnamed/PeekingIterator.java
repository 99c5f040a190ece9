/*
 * Base iterator that stays one element ahead. Subclasses implement computeNext to set current and
 * hasNextValue. hasNext calls computeNext once, lazily, and next calls it again after taking each
 * element. remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class PeekingIterator<T> implements Iterator<T> {
    public boolean nextComputed;
    public boolean hasNextValue;
    public T current;

    /**
     * Moves to the next element, setting {@link #current} and {@link #hasNextValue}.
     */
    public abstract void computeNext();

    @Override
    public boolean hasNext() {
        if (!nextComputed) {
            computeNext();
            nextComputed = true;
        }
        return hasNextValue;
    }

    @Override
    public T next() {
        if (!nextComputed) {
            hasNext();
        }
        if (!hasNextValue) {
            throw new NoSuchElementException();
        }
        T result = current;
        // Computing the next element before returning means current holds the following element
        // and nextComputed stays true, so the next hasNext does not compute again.
        computeNext();
        if (!hasNextValue) {
            // Drops the reference to the last element once the source is exhausted.
            current = null;
        }
        return result;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove not supported");
    }
}
