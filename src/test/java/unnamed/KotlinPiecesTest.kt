/*
 * Checks small coroutine and time helpers in isolation. These are a time source driven by a
 * hand-set reading, a handle disposed on job completion, lazy and eager deferred coroutines, a
 * thread-safe heap whose nodes track their own slot, and the empty-array and Empty helpers. Each
 * test builds its own objects and drives them by hand, so results follow from the calls shown,
 * with no timers or real delays.
 */
package unnamed

import java.util.concurrent.TimeUnit
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class KotlinPiecesTest {

    @OptIn(ExperimentalTime::class)
    @Test
    fun timeSourceMeasuresItsReadings() {
        var now = 10.0
        // read() returns the current reading in the unit passed, here seconds, so the test moves
        // time by assigning now.
        val source = object : AbstractTimeSource(TimeUnit.SECONDS) {
            override fun read() = now
        }
        val mark = source.markNow()
        now = 13.5
        // The mark was taken at 10 and now is 13.5, so 3.5 s have elapsed. A mark moved 1 s later
        // shows 2.5 s.
        assertEquals(3.5.seconds, mark.elapsedNow())
        assertEquals(2.5.seconds, (mark + 1.seconds).elapsedNow())
        // mark + 5 s lies at 15, still ahead of 13.5.
        assertTrue((mark + 5.seconds).hasNotPassedNow())
    }

    @Test
    fun handleIsDisposedWhenTheJobCompletes() {
        var disposed = 0
        val handle = DisposableHandle { disposed++ }
        val job = Job()
        // The handle is disposed once the job completes, exceptional completion included.
        job.invokeOnCompletion(DisposeOnCompletion(job, handle))
        assertEquals(0, disposed)
        job.completeExceptionally(IllegalStateException("failed"))
        assertEquals(1, disposed)
    }

    @Test
    fun lazyDeferredRunsOnlyWhenAwaited() = runBlocking {
        var runs = 0
        val deferred = LazyDeferredCoroutine(coroutineContext) { runs++; 42 }
        // Yielding gives the dispatcher a turn, yet the lazy block still does not start.
        yield()
        assertEquals(0, runs)
        assertFalse(deferred.isActive)
        // await starts the block, which runs once, and getCompleted then returns the stored value.
        assertEquals(42, deferred.await())
        assertEquals(42, deferred.getCompleted())
        assertEquals(1, runs)

        val cancelled = LazyDeferredCoroutine(coroutineContext) { runs++ }
        // Cancelling before start makes await throw CancellationException, and the block never
        // runs, so runs stays at 1.
        cancelled.cancel()
        try {
            cancelled.await()
            fail()
        } catch (expected: CancellationException) {
        }
        assertEquals(1, runs)
    }

    @Test
    fun deferredYieldsItsValueOnceCompleted() {
        var seen: Int? = null
        val deferred = object : DeferredCoroutine<Int>(EmptyCoroutineContext, true) {
            // called after the completed state is published, before onCompleted
            override fun onCancelling(cause: Throwable?) {
                seen = getCompleted()
            }
        }
        // Resuming with a success value is enough to reach the override, which then reads 42.
        deferred.resumeWith(Result.success(42))
        assertEquals(42, seen)
    }

    @OptIn(InternalCoroutinesApi::class)
    class Timer(val at: Int) : ThreadSafeHeapNode, Comparable<Timer> {
        /**
         * The heap sets this on insert and clears it on removal. index stays -1 while the node is
         * in no heap.
         */
        override var heap: ThreadSafeHeap<*>? = null
        override var index = -1
        /**
         * Ordered by at, so the heap yields the earliest timer first.
         */
        override fun compareTo(other: Timer) = at.compareTo(other.at)
    }

    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun heapNodesKnowTheirHeapAndPlace() {
        val heap = ThreadSafeHeap<Timer>()
        val timers = listOf(5, 1, 4, 2, 3).map { Timer(it) }
        timers.forEach { heap.addLast(it) }
        // timers[2] is the node with at 4.
        assertSame(heap, timers[2].heap)
        assertEquals(1, heap.peek()!!.at)
        assertTrue(heap.remove(timers[2]))
        assertNull(timers[2].heap)
        // A second removal of the same node finds it gone and returns false.
        assertFalse(heap.remove(timers[2]))
        // Draining yields the remaining values in ascending order, without the 4 removed earlier.
        assertEquals(listOf(1, 2, 3, 5), generateSequence { heap.removeFirstOrNull()?.at }.toList())
        // timers[0], with at 5, was drained last and has its index reset to -1.
        assertEquals(-1, timers[0].index)
    }

    @Test
    fun emptyArrayAndEmptyState() {
        assertArrayEquals(arrayOf<String>(), EmptyArrays.empty<String>())
        // The reified call builds an array whose component type is String, not Object.
        assertEquals(String::class.java, EmptyArrays.empty<String>().javaClass.componentType)
        assertEquals("Empty[lock]", Empty("lock").toString())
    }
}
