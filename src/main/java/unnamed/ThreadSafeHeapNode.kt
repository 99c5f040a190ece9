package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Node stored in a [ThreadSafeHeap]; it exposes only
 * [getHeap]/[setHeap] and [getIndex]/[setIndex].
 */
@InternalCoroutinesApi
interface ThreadSafeHeapNode {
    /**
     * Nullable, so a node can exist without being held by any heap.
     */
    var heap: ThreadSafeHeap<*>?
    var index: Int
}
