/*
 * Priority queue for nodes that track their own slot. Every public call locks on the heap. addLast
 * sifts the new node up. Removal moves the last node into the gap and sifts it both ways. Each
 * node's heap and index fields are kept equal to its place in the array, and are reset to null and
 * -1 when it leaves.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Binary min-heap of [ThreadSafeHeapNode]s, locked on itself. Each node records the heap that holds
 * it and its index there, so it can be removed without a search.
 */
@InternalCoroutinesApi
class ThreadSafeHeap<T> where T : ThreadSafeHeapNode, T : Comparable<T> {
    private val nodes = ArrayList<T>()

    val size: Int
        @Synchronized get() = nodes.size

    @Synchronized
    fun peek(): T? = nodes.firstOrNull()

    @Synchronized
    fun addLast(node: T) {
        require(node.heap == null) { "Node is already in a heap" }
        node.heap = this
        node.index = nodes.size
        nodes.add(node)
        siftUp(node.index)
    }

    @Synchronized
    fun removeFirstOrNull(): T? = if (nodes.isEmpty()) null else removeAt(0)

    @Synchronized
    fun remove(node: T): Boolean {
        // A node held by another heap, or by none, is refused, so a stale index is never used
        // here.
        if (node.heap !== this) return false
        removeAt(node.index)
        return true
    }

    private fun removeAt(index: Int): T {
        val removed = nodes[index]
        val last = nodes.removeAt(nodes.size - 1)
        // The last node fills the gap and may belong above or below it. For example, removing 6
        // from [1,5,2,6,7,3,4] puts 4 at index 3, below its parent 5, so siftUp moves it to index
        // 1.
        if (last !== removed) {
            put(index, last)
            siftDown(index)
            siftUp(last.index)
        }
        removed.heap = null
        removed.index = -1
        return removed
    }

    private fun siftUp(start: Int) {
        var i = start
        while (i > 0) {
            val parent = (i - 1) / 2
            if (nodes[parent] <= nodes[i]) return
            swap(i, parent)
            i = parent
        }
    }

    private fun siftDown(start: Int) {
        var i = start
        while (true) {
            var least = i
            // The range covers zero, one or two children. Past the end of the array it is empty,
            // and the loop stops.
            for (child in 2 * i + 1..minOf(2 * i + 2, nodes.size - 1)) {
                if (nodes[child] < nodes[least]) least = child
            }
            if (least == i) return
            swap(i, least)
            i = least
        }
    }

    private fun swap(a: Int, b: Int) {
        val first = nodes[a]
        put(a, nodes[b])
        put(b, first)
    }

    private fun put(index: Int, node: T) {
        nodes[index] = node
        node.index = index
    }
}
