/*
 * Checks iterator helpers by draining them into lists: array, cache-value, concatenation,
 * take-while, distinct-by, drop-while and zip iterators. longs builds a primitive long iterator
 * from plain values so that the long-based iterators can be fed. Several tests also call next past
 * the end to check for NoSuchElementException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.iterator.PrimitiveIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class LibraryIteratorsTest {

    /**
     * Consumes the iterator fully, so a second drain needs a reset first.
     */
    private static <T> List<T> drain(Iterator<T> it) {
        List<T> out = new ArrayList<>();
        while (it.hasNext()) {
            out.add(it.next());
        }
        return out;
    }

    /**
     * The index moves past each value as it is returned, and hasNext is false once all values are
     * consumed.
     */
    private static PrimitiveIterator.OfLong longs(long... values) {
        return new PrimitiveIterator.OfLong() {
            int i;

            @Override
            public boolean hasNext() {
                return i < values.length;
            }

            @Override
            public long nextLong() {
                return values[i++];
            }
        };
    }

    @Test
    public void arrayIteratorBoxesFromStartAndResets() {
        ArrayIterator<Integer> it = new ArrayIterator<>(new int[]{1, 2, 3, 4}, 1);
        // Start index 1 skips the first element, and the primitive ints come out boxed.
        assertEquals(Arrays.asList(2, 3, 4), drain(it));
        it.reset();
        // reset goes back to the start index, 1, not to 0.
        assertEquals(Integer.valueOf(2), it.next());
        // the third argument ends the iteration before that index
        assertEquals(Arrays.asList("b"), drain(new ArrayIterator<String>(new String[]{"a", "b", "c"}, 1, 2)));
        try {
            // A non-array argument is rejected.
            new ArrayIterator<Object>("not an array");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void cacheValueIteratorSkipsExpiredEntries() throws Exception {
        // After the 20 ms sleep, the entry whose third argument is 1 has expired, while those with
        // 0 and 60,000 have not.
        CacheEntry<String, Integer> stale = new CacheEntry<>("old", 1, 1);
        CacheEntry<String, Integer> lasting = new CacheEntry<>("kept", 2, 0);
        CacheEntry<String, Integer> fresh = new CacheEntry<>("new", 3, 60_000);
        Thread.sleep(20);
        // stale appears twice and is skipped both times, leaving kept and then new.
        List<CacheEntry<String, Integer>> seen = drain(new CacheValueIterator<>(Arrays.asList(stale, lasting, fresh, stale).iterator()));
        assertEquals(2, seen.size());
        assertEquals("kept", seen.get(0).getKey());
        assertEquals(Integer.valueOf(3), seen.get(1).getValue());
        assertFalse(new CacheValueIterator<>(Arrays.asList(stale).iterator()).hasNext());
    }

    @Test
    public void concatThenTakeWhileOverLongs() {
        assertEquals(Arrays.asList(1L, 2L, 3L), drain(new ConcatIterator(longs(1, 2), longs(3))));
        // 5 fails the test, so iteration ends there and the trailing 1 is never returned, as in
        // take-while.
        FilteringIterator below3 = new FilteringIterator(new ConcatIterator(longs(1, 2), longs(5, 1)), v -> v < 3);
        assertEquals(Arrays.asList(1L, 2L), drain(below3));
        try {
            // Once iteration has ended, nextLong throws instead of returning a value.
            below3.nextLong();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void distinctByKeepsFirstPerKey() {
        Iterator<String> it = new DistinctByIterator<String, Integer>(
                Arrays.asList("a", "bb", "c", "dd", "eee").iterator(), String::length);
        assertEquals(Arrays.asList("a", "bb", "eee"), drain(it));
        try {
            it.next();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void filterIteratorDropsOnlyTheLeadingMatches() {
        Predicate<Integer> below3 = v -> v < 3;
        // Only the leading 1 and 2 are dropped, and later values pass even when they match.
        assertEquals(Arrays.asList(5, 1, 2), drain(new FilterIterator<>(Arrays.asList(1, 2, 5, 1, 2).iterator(), below3)));
        // When every value matches, nothing is returned.
        assertEquals(Arrays.asList(), drain(new FilterIterator<>(Arrays.asList(1, 2).iterator(), below3)));
    }

    @Test
    public void zipStopsAtTheShorterSource() {
        ZipIterator<Integer, String, String> it = new ZipIterator<>(
                Arrays.asList(1, 2, 3).iterator(), Arrays.asList("a", "b").iterator(), (n, s) -> n + s);
        // The 3 has no partner, so iteration ends after two pairs.
        assertEquals(Arrays.asList("1a", "2b"), drain(it));
    }

    @Test
    public void zipPastTheEndThrowsAndKeepsTheLongerSource() {
        Iterator<Integer> first = Arrays.asList(1, 2).iterator();
        ZipIterator<Integer, Long, String> it = new ZipIterator<>(first, longs(5), (n, v) -> n + ":" + v);
        assertEquals(Arrays.asList("1:5"), drain(it));
        try {
            it.next();
            fail();
        } catch (NoSuchElementException expected) {
        }
        // The 2 was never taken from first, so it is still there to read.
        assertEquals(Integer.valueOf(2), first.next());
    }
}
