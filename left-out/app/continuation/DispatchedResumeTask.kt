package app.continuation

import app.internal.ContinuationState
import app.internal.StateMarkers
import app.lazy.UnitResult

class DispatchedResumeTask(
    val continuation: CancellableContinuation,
    val mode: Int          // 0 = cancel the child continuation, otherwise resume it with Unit
) : DispatchedTask() {

    /**
     * Only the cancel mode reports itself as cancellable.
     */
    override val isCancellable: Boolean
        get() = mode == 0

    override fun run(cause: Throwable?) {
        when (mode) {
            0 -> {
                val cancelCause = continuation.getContinuationCancellationCause(job)
                // A cancelled or invalid continuation first offers the cause to the delegate's
                // state. Cancellation only goes ahead below when that state was cleared.
                if (continuation.isCancelledOrInvalid()) {
                    // The cancellation may be postponed and stored in the delegate's state
                    if (markCancelled(continuation, cancelCause)) return
                }
                continuation.resumeWithException(cancelCause)
                if (!continuation.isCancelledOrInvalid()) {
                    continuation.dispatchCancellation()
                }
            }
            else -> {
                continuation.resumeWith(UnitResult)
            }
        }
    }

    // Returns true when the cause was stored or another cause is already pending,
    // false when the state was cleared and the continuation has to be cancelled now.
    private fun markCancelled(continuation: CancellableContinuation, cause: Throwable?): Boolean {
        val updater = ContinuationState.updater
        // Assumes the delegate is a ContinuationState. Any other delegate throws
        // ClassCastException.
        val instance = continuation.delegate as ContinuationState
        // Retries until a compare-and-set succeeds. The marker is swapped for the cause, an
        // existing Throwable is kept as the pending cause, and any other value is cleared to null.
        while (true) {
            val existing = updater.get(instance)
            if (existing == StateMarkers.marker) {
                if (updater.compareAndSet(instance, existing, cause)) return true
                continue
            }
            if (existing is Throwable) return true
            if (updater.compareAndSet(instance, existing, null)) return false
        }
    }
}
