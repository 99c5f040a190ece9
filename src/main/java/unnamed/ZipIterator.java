/*
 * Pairs elements of two iterators through the combiner, with the first iterator's item as the
 * first argument. Iteration ends as soon as either iterator runs out.
 */
package unnamed;

import com.annimon.stream.function.BiFunction;
import com.annimon.stream.iterator.LsaIterator;

import java.util.Iterator;

/**
 * 拉链迭代器，将两个迭代器的元素两两合并
 *
 */
public class ZipIterator<F, S, R> extends LsaIterator<R> {
    /** 第一个迭代器 */
    private final Iterator<? extends F> firstIterator;
    /** 第二个迭代器 */
    private final Iterator<? extends S> secondIterator;
    /** 合并器 */
    private final BiFunction<? super F, ? super S, ? extends R> combiner;

    public ZipIterator(Iterator<? extends F> first, Iterator<? extends S> second,
            BiFunction<? super F, ? super S, ? extends R> combiner) {
        this.firstIterator = first;
        this.secondIterator = second;
        this.combiner = combiner;
    }

    /** 是否有下一个item存在,存在即true,否则false. */
    @Override
    public boolean hasNext() {
        // With lengths 3 and 5, three results come out and the longer iterator keeps two unread
        // elements.
        return firstIterator.hasNext() && secondIterator.hasNext();
    }

    /** 获取下一项结果 */
    @Override
    public R nextIteration() {
        return combiner.apply(firstIterator.next(), secondIterator.next());
    }
}
