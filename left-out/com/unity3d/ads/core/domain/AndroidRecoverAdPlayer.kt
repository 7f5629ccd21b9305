/*
 * Rebuilds the web-view ad player of an AdObject after its render process is gone, and reports
 * whether recovery was not needed, not possible, done or failed. One call runs at a time under a
 * mutex. The flow is: check preconditions, swap in a fresh scope, build a container, bridge and
 * player, load the stored URL, then wait for the first load event within a configured timeout. On
 * any failure path the partial objects are torn down, a failure-time diagnostic is sent, and the
 * original player and scope are put back on the AdObject.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.adplayer.AdPlayer
import com.unity3d.ads.adplayer.EmbeddableAdPlayer
import com.unity3d.ads.adplayer.WebViewContainer
import com.unity3d.ads.adplayer.model.LoadEvent
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.CoroutineOpportunity
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.extensions.elapsedMillis
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Each recovery attempt gets its own scope from createAdPlayerScope, so tearing down a failed
 * attempt never touches the original ad scope.
 */
internal class AndroidRecoverAdPlayer(
    private val getWebViewContainerUseCase: GetWebViewContainerUseCase,
    private val getWebViewBridge: GetWebViewBridgeUseCase,
    private val getAdPlayer: GetAdPlayer,
    private val getHandleInvocationsFromAdViewer: HandleInvocationsFromAdViewer,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val sessionRepository: SessionRepository,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
    private val createAdPlayerScope: () -> CoroutineScope,
) : RecoverAdPlayer {
    /**
     * Serialises invocations so that two callers cannot both swap adPlayer and adScope on the same
     * AdObject at once.
     */
    private val mutex = Mutex()

    override suspend operator fun invoke(adObject: AdObject): RecoverAdPlayer.Result = mutex.withLock {
        val originalAdPlayer = adObject.adPlayer
            ?: return RecoverAdPlayer.Result.NotRecoverable

        // A player whose scope is still active has not died, so nothing is rebuilt.
        if (originalAdPlayer.scope.isActive) {
            return RecoverAdPlayer.Result.NotNeeded
        }

        val enabled = sessionRepository.nativeConfiguration.android.recoverAdPlayer
        val terminated = originalAdPlayer.isRenderProcessGone()
        val recoverable = originalAdPlayer is EmbeddableAdPlayer
        // Recovery proceeds only when the config flag is on, the render process is gone and the
        // player is not an EmbeddableAdPlayer; any other combination yields NotRecoverable.
        if (!enabled || !terminated || recoverable) {
            return RecoverAdPlayer.Result.NotRecoverable
        }

        val recoveryStartTime = TimeSource.Monotonic.markNow()

        // This check comes before any field of adObject is changed, so this early failure needs no
        // restore.
        val loadData = adObject.adViewerLoadData
            ?: return failed(adObject, recoveryStartTime, "no_load_data", null)

        // The flag is set before the attempt and restore does not reset it, so it stays true even
        // when recovery fails.
        adObject.recovered = true

        var success = false

        // Captured so the finally block can put them back if the attempt does not succeed.
        val originalAdScope = adObject.adScope
        val recoveryScope = createAdPlayerScope()
        var recoveryAdPlayer: AdPlayer? = null
        var recoveryContainer: WebViewContainer? = null

        try {
            val timeoutMillis = sessionRepository.nativeConfiguration.timeouts.recoverAdPlayerTimeoutMillis
            // The timeout covers building the container, bridge and player as well as waiting for
            // the load. Exceeding it throws TimeoutCancellationException.
            val loadResult = withTimeout(timeoutMillis) {
                adObject.adScope = recoveryScope + CoroutineOpportunity(adObject.opportunityId)

                val webViewContainer = getWebViewContainerUseCase(recoveryScope, adObject)
                // Recorded outside the lambda so cleanup can reach whatever was created before a
                // timeout or exception.
                recoveryContainer = webViewContainer

                val bridge = getWebViewBridge(webViewContainer, recoveryScope)

                val adPlayer = getAdPlayer(
                    bridge,
                    webViewContainer,
                    adObject,
                    adObject.adType,
                )
                recoveryAdPlayer = adPlayer
                adObject.adPlayer = adPlayer

                bridge.setExposedFunctions(
                    getHandleInvocationsFromAdViewer(
                        loadData.adData,
                        loadData.adDataRefreshToken,
                        loadData.impressionConfiguration,
                        adObject,
                    ),
                )

                webViewContainer.loadUrl(loadData.webViewUrl)

                // The first load event, success or error, becomes the value of withTimeout.
                adPlayer.onLoadEvent.first()
            }

            if (loadResult is LoadEvent.Error) {
                return cleanUpAndFail(
                    adObject = adObject,
                    startTime = recoveryStartTime,
                    player = recoveryAdPlayer,
                    container = recoveryContainer,
                    scope = recoveryScope,
                    reason = "ad_viewer_error",
                    debug = loadResult.message,
                )
            }

            // Always set by this point, because reaching the load event required the player to be
            // built.
            val adPlayer = requireNotNull(recoveryAdPlayer)
            // Forwards later allowed-PII changes to the new player. The collection is tied to the
            // player's scope, so it stops when that scope ends.
            deviceInfoRepository.allowedPii.onEach {
                adPlayer.onAllowedPiiChange(it.toByteArray())
            }.launchIn(adPlayer.scope)

            val recoveryDuration = recoveryStartTime.elapsedMillis()
            sendDiagnosticEvent(
                event = "native_ad_player_recovery_success_time",
                value = recoveryDuration,
                adObject = adObject,
            )

            // Marks the attempt as successful so that finally keeps the new player and scope.
            success = true
            return RecoverAdPlayer.Result.Recovered
        } catch (error: TimeoutCancellationException) {
            return cleanUpAndFail(
                adObject = adObject,
                startTime = recoveryStartTime,
                player = recoveryAdPlayer,
                container = recoveryContainer,
                scope = recoveryScope,
                reason = "timeout",
                debug = null,
            )
        } catch (error: CancellationException) {
            // An outer cancellation is cleaned up without a failure diagnostic and then rethrown.
            // NonCancellable lets the suspending destroy run even though this coroutine is already
            // cancelled.
            withContext(NonCancellable) {
                destroy(recoveryAdPlayer, recoveryContainer, recoveryScope)
            }
            throw error
        } catch (error: Throwable) {
            return cleanUpAndFail(
                adObject = adObject,
                startTime = recoveryStartTime,
                player = recoveryAdPlayer,
                container = recoveryContainer,
                scope = recoveryScope,
                reason = "exception",
                debug = error.message,
            )
        } finally {
            // Runs on every non-success exit, including the rethrown cancellation.
            if (!success) {
                restore(adObject, originalAdPlayer, originalAdScope)
            }
        }
    }

    private fun restore(
        adObject: AdObject,
        originalAdPlayer: AdPlayer,
        originalAdScope: CoroutineScope,
    ) {
        adObject.adPlayer = originalAdPlayer
        adObject.adScope = originalAdScope
    }

    private suspend fun cleanUpAndFail(
        adObject: AdObject,
        startTime: TimeMark,
        player: AdPlayer?,
        container: WebViewContainer?,
        scope: CoroutineScope,
        reason: String,
        debug: String?,
    ): RecoverAdPlayer.Result {
        // Shields teardown from cancellation so the partial player or container is still released.
        withContext(NonCancellable) {
            destroy(player, container, scope)
        }
        return failed(adObject, startTime, reason, debug)
    }

    private suspend fun destroy(
        player: AdPlayer?,
        container: WebViewContainer?,
        scope: CoroutineScope,
    ) {
        // Only the most complete object is torn down: the player if one was built, else the
        // container, else just the recovery scope.
        when {
            player != null -> player.destroy()
            container != null -> container.destroy()
            else -> scope.cancel()
        }
    }

    private fun failed(
        adObject: AdObject,
        recoveryStartTime: TimeMark,
        reason: String,
        debug: String?,
    ): RecoverAdPlayer.Result {
        val recoveryDuration = recoveryStartTime.elapsedMillis()

        sendDiagnosticEvent(
            event = "native_ad_player_recovery_failure_time",
            value = recoveryDuration,
            tags = buildMap {
                put("reason", reason)
                if (debug != null) {
                    put("reason_debug", debug)
                }
            },
            adObject = adObject,
        )

        return RecoverAdPlayer.Result.Failed(reason)
    }
}
