package unnamed

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/** Disposes the given handle once the job completes. */
internal class DisposeOnCompletion(
    job: Job,
    private val handle: DisposableHandle
) : JobNode<Job>(job) {
    /**
     * The cause is ignored, so the handle is disposed whether or not the job failed.
     */
    override fun onComplete(cause: Throwable?) = handle.dispose()
    override fun toString(): String = "DisposeOnCompletion[$handle]"
}
