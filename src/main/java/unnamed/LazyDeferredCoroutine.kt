/*
 * Holds a suspend block that runs only when onStart is called, and at most once.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

internal class LazyDeferredCoroutine<T>(
    parentContext: CoroutineContext,
    block: suspend CoroutineScope.() -> T
) : DeferredCoroutine<T>(parentContext, false) {
    private var block: (suspend CoroutineScope.() -> T)? = block

    override fun onStart() {
        // Clearing the block before starting it makes any repeat onStart throw.
        block?.also { it ->
            this.block = null
            it.startCoroutineWith(this, this)
        }?:throw IllegalStateException("Already started")
    }
}
