/*
 * Iterator that drops source elements matching the predicate while searching for the first kept
 * one. The found element is stored in current.
 */
package unnamed;

import com.annimon.stream.function.Predicate;

import java.util.Iterator;

/**
 * 项过滤器：跳过开头满足条件的元素
 *
 */
public class FilterIterator<T> extends PeekingIterator<T> {

    private final Iterator<? extends T> source;
    private final Predicate<? super T> predicate;

    public FilterIterator(Iterator<? extends T> source,
                          Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void computeNext() {
        // The predicate is tested only while nextComputed is false. When it is true, the next
        // source element is taken untested. For x < 3 over 1, 2, 5, the first computation lands on
        // 5.
        if (!nextComputed) {
            while (hasNextValue = source.hasNext()) {
                current = source.next();
                if (!predicate.test(current)) {
                    return;
                }
            }
        }
        hasNextValue = hasNextValue && source.hasNext();
        if (!hasNextValue) {
            return;
        }
        current = source.next();
    }

}
