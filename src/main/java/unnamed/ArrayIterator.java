package unnamed;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * array iterator 数组迭代器
 */
public class ArrayIterator<E> implements Iterator<E> {

    /**
     * 开始索引位置
     */
    private int start = 0;

    /**
     * 结束索引位置（不含）
     */
    private int end = 0;

    /**
     * 位置标记
     */
    private int position = 0;

    /**
     * 保持的数组
     */
    private Object array;

    /**
     * 构造函数
     */
    public ArrayIterator(Object array) {
        this(array, 0);
    }

    /**
     * 构造函数
     */
    public ArrayIterator(Object array, int start) {
        this(array, start, -1);
    }

    /**
     * 构造函数
     */
    public ArrayIterator(Object array, int start, int end) {
        // Array.getLength throws IllegalArgumentException if array is not an array.
        this.end = Array.getLength(array);
        // An end of 0 or less, or not below the array length, keeps the array length. For example,
        // 10 elements with end 12 still end at 10.
        if (end > 0 && end < this.end) {
            this.end = end;
        }
        // A start outside 0..end-1 is ignored and iteration begins at 0. With end 0, hasNext
        // is false at once.
        if (start >= 0 && start < this.end) {
            this.start = start;
        }

        this.array = array;
        this.position = this.start;
    }

    /**
     * 重置迭代器
     */
    public void reset() {
        // Returns to start, not to 0.
        position = start;
    }

    /**
     * 是否有下一个元素
     */
    @Override
    public boolean hasNext() {
        return position < end;
    }

    /**
     * 返回下一个
     *
     */
    @Override
    public E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Array.get boxes primitive elements, so int[] yields Integer. The cast to E is unchecked.
        return (E) Array.get(array, position++);
    }

    /**
     * 删除是不支持的
     *
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove() method is not supported");
    }

    /**
     * 返回数组
     */
    public Object getArray() {
        return array;
    }
}
