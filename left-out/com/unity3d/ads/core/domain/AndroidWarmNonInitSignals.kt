/*
 * Warms privacy device info once in the background and reports how long it took as a diagnostic
 * event. The first invoke sets an atomic flag and launches a coroutine in the supplied scope. That
 * coroutine runs the warm-up on the IO dispatcher, logs any failure other than cancellation, then
 * sends a success or failure timing event. Later calls return at once, even if the first attempt
 * failed, so this instance never retries.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.log.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timing.Strings
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.TimeSource

class AndroidWarmNonInitSignals(
    private val warmUpScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val privacyDeviceInfoDataSource: PrivacyDeviceInfoDataSource,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
    private val logger: Logger,
) : WarmNonInitSignals {
    private val started = AtomicBoolean(false)

    override operator fun invoke() {
        // compareAndSet lets exactly one caller win, even when several threads call at the same
        // time.
        if (!started.compareAndSet(false, true)) return

        warmUpScope.launch {
            // The mark is taken before switching dispatchers, so the reported time includes
            // waiting for an IO thread.
            val startTime = TimeSource.Monotonic.markNow()
            // Cancellation is rethrown; any other failure is captured
            val result: Result<Unit> = try {
                withContext(ioDispatcher) {
                    privacyDeviceInfoDataSource.warmUp()
                }
                Result.success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }

            result.onFailure { throwable ->
                logger.error(
                    "Failed to warm non-init signals: ${throwable.message}",
                    throwable,
                )
            }

            // A failure is reported under its own event name rather than as a tag, and
            // cancellation skips this event entirely.
            sendDiagnosticEvent(
                name = if (result.isSuccess) {
                    "native_warm_non_init_signals_success_time"
                } else {
                    "native_warm_non_init_signals_failure_time"
                },
                value = Strings.elapsedMillis(startTime),
            )
        }
    }
}
