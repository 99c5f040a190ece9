package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.selects.SelectClause1

/**
 * A coroutine whose result is awaited as a [Deferred]; with active = false it waits for start().
 */
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
internal open class DeferredCoroutine<T>(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<T>(parentContext, true, active), Deferred<T> {
    @Suppress("UNCHECKED_CAST")
    override fun getCompleted(): T {
        check(isCompleted) { "This job has not completed yet" }
        getCompletionExceptionOrNull()?.let { throw it }
        // awaitInternal returns the completed state's value without suspending
        return suspend { awaitInternal() }.startCoroutineUninterceptedOrReturn(Continuation(context) {}) as T
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun await(): T = awaitInternal() as T

    @Suppress("UNCHECKED_CAST")
    override val onAwait: SelectClause1<T>
        get() = onAwaitInternal as SelectClause1<T>
}

/** Starts this block on [receiver] through the dispatcher of [completion]'s context, cancellably. */
@OptIn(InternalCoroutinesApi::class)
internal fun <R, T> (suspend R.() -> T).startCoroutineWith(receiver: R, completion: Continuation<T>) =
    CoroutineStart.DEFAULT(this, receiver, completion)
