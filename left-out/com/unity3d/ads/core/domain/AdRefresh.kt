/*
 * Watches broadcast events and, on each AD_REFRESH event, refreshes every stored ad whose player
 * is a DeferredAdPlayer and which is not already refreshing. startRequestObserver filters the
 * event flow and launches refreshAd in each ad's own scope. refreshAd waits the campaign's refresh
 * delay, then either records that the ad is committed to show or calls applyRefresh. applyRefresh
 * fetches new ad data, caches its assets and swaps it into the player, and report stores the
 * resulting state on the ad and sends it as a diagnostic event. The refreshing set, keyed by
 * opportunity id, keeps one refresh per ad at a time.
 */
package com.unity3d.ads.core.domain

import com.google.protobuf.ByteString
import com.unity3d.ads.adplayer.AdPlayer
import com.unity3d.ads.adplayer.DeferredAdPlayer
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.AdRefreshState
import com.unity3d.ads.core.data.repository.AdRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.ads.ErrorCode
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.milliseconds

internal class AdRefresh(
    private val scope: CoroutineScope,
    private val adRepository: AdRepository,
    private val cacheAssets: CacheAssets,
    private val refresh: Refresh,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
    private val broadcastEvents: Flow<String> = AdPlayer.broadcastEventChannel,
) {
    // Opportunity ids of ads whose refresh is currently in progress
    private val refreshing = Collections.newSetFromMap(ConcurrentHashMap<ByteString, Boolean>())
    /**
     * Keeps a second observer from starting, and is reset when the observer job ends, so
     * startRequestObserver can run again after that.
     */
    private val isRunning = AtomicBoolean(false)

    private fun report(model: AdObject, state: AdRefreshState) {
        model.adRefreshState = state

        val metrics = mapOf("reason" to state.name)
        sendDiagnosticEvent(
            "native_ad_refresh_outcome",
            tags = metrics,
            adObject = model,
        )
    }

    private suspend fun applyRefresh(model: AdObject, player: DeferredAdPlayer, opportunityId: ByteString) {
        val refreshResponse = refresh(model.opportunityId, opportunityId)

        // A null state means the response passed every check and can be applied to the player.
        val state = when {
            // Error responses map no-fill to REUSE_NO_FILL and any other code to REUSE_ERROR,
            // while missing ad data, metadata or assets also count as no fill.
            refreshResponse.hasError() -> when (refreshResponse.error.code) {
                ErrorCode.PUBLIC_ERROR_CODE_LOAD_NO_FILL -> AdRefreshState.REUSE_NO_FILL
                else -> AdRefreshState.REUSE_ERROR
            }
            refreshResponse.adData.isEmpty()
                || !refreshResponse.hasCampaignMetadata()
                || refreshResponse.campaignMetadata.assets.isEmpty() -> AdRefreshState.REUSE_NO_FILL
            !cacheAssets(model, refreshResponse.campaignMetadata.assets) -> AdRefreshState.REUSE_ERROR
            else -> null
        }

        // The lambda rebuilds the ad it receives with the four refreshed fields, and a false
        // result from tryRefresh is reported as REUSE_DURING_RELOAD.
        report(model, state ?: when {
            player.tryRefresh {
                it.toBuilder().apply {
                    adData = refreshResponse.adData
                    adDataRefreshToken = refreshResponse.adDataRefreshToken
                    trackingToken = refreshResponse.trackingToken
                    campaignMetadata = refreshResponse.campaignMetadata
                }.build()
            } -> AdRefreshState.REUSE_RELOADED
            else -> AdRefreshState.REUSE_DURING_RELOAD
        })
    }

    internal suspend fun refreshAd(model: AdObject) {
        val player = model.adPlayer as? DeferredAdPlayer ?: return
        val ad = player.currentAd ?: return
        val refreshDelay = ad.campaignMetadata?.refreshDelay ?: 0
        // A missing refreshDelay becomes 0, so ads with no positive delay or no opportunity id are
        // never refreshed.
        if (ad.opportunityId.isEmpty() || refreshDelay <= 0) return

        delay(refreshDelay.milliseconds)

        // Once the player is committed to show, the ad data is left unchanged and only the outcome
        // is reported.
        if (player.isCommittedToShow()) {
            report(model, AdRefreshState.REUSE_DURING_RELOAD)
        } else {
            // Sets a provisional state without sending a diagnostic, and keeps any state already
            // recorded.
            if (model.adRefreshState == null) {
                model.adRefreshState = AdRefreshState.REUSE_DURING_RELOAD
            }
            try {
                applyRefresh(model, player, ad.opportunityId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                report(model, AdRefreshState.REUSE_ERROR)
            }
        }
    }

    fun startRequestObserver() {
        if (!isRunning.compareAndSet(false, true)) return

        // Only broadcast events whose JSON "eventType" is AD_REFRESH trigger a refresh
        broadcastEvents.filter { event ->
            runCatching { JSONObject(event).optString("eventType") }.getOrNull() == "AD_REFRESH"
        }.onEach {
            adRepository.getAllAds().forEach { (_, model) ->
                if (!(model.adPlayer is DeferredAdPlayer && refreshing.add(model.opportunityId))) return@forEach
                model.adScope.launch {
                    refreshAd(model)
                }.invokeOnCompletion {
                    // The id is freed whether the job completes, fails or is cancelled, so a later
                    // event can refresh this ad again.
                    refreshing.remove(model.opportunityId)
                }
            }
        }.launchIn(scope).invokeOnCompletion {
            isRunning.set(false)
        }
    }
}
