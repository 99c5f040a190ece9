package unnamed

import kotlinx.coroutines.Job

/**
 * A handler that runs once [job] completes: hand it to `job.invokeOnCompletion(node)`.
 */
internal abstract class JobNode<out J : Job>(@JvmField val job: J) : (Throwable?) -> Unit {
    abstract fun onComplete(cause: Throwable?)

    override fun invoke(cause: Throwable?) = onComplete(cause)
}
