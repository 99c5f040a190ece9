package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Read-only iterator whose subclasses produce each element in nextItem().
 */
public abstract class BaseIterator<T> implements Iterator<T> {

    public abstract T nextItem();

    @Override
    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return nextItem();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove not supported");
    }
}
