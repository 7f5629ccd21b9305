/*
 * Holds a continuation's result together with an optional cancel handler, onCancellation callback,
 * idempotentResume value and cancellation cause.
 */
package app.continuation

import app.core.callback.OnCancellation

data class CompletedContinuation(
    val result: Any?,
    val cancelHandler: CancelHandler? = null,
    val onCancellation: OnCancellation? = null,
    val idempotentResume: Any? = null,
    val cancelCause: Throwable? = null
) {
}
