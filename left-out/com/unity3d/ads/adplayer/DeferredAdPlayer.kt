/*
 * Defers creating a real AdPlayer for an ad until the first prepare, tracking progress as a stage
 * flow: Selected, then Loading, then Ready or Failed, with Destroyed possible at any point. The
 * caller that wins the move out of Selected launches load through the loadAdViewer callback, and
 * every caller then suspends until the stage settles. Show calls and event flows need a Ready
 * player and throw otherwise. Mute, focus, consent and similar updates reach any player created so
 * far and are dropped when none exists. destroy cancels loading and destroys whichever player the
 * stage held.
 */
package com.unity3d.ads.adplayer

import app.ads.Ad
import com.unity3d.services.ads.offerwall.OfferwallEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeferredAdPlayer(
    override val scope: CoroutineScope,
    ad: Ad,
    private val loadAdViewer: suspend (Ad, (AdPlayer) -> Unit) -> AdPlayer,
) : AdPlayer {
    /**
     * Every transition goes through atomic update or getAndUpdate, so when prepare, load and
     * destroy race, exactly one caller observes each change.
     */
    private val stage = MutableStateFlow<Stage>(Stage.Selected(ad))

    /**
     * The flow is cold, so requireAdPlayer runs when it is collected, not when the property is
     * read; collecting before Ready throws.
     */
    override val onShowEvent: Flow<Any> = flow {
        emitAll(requireAdPlayer().onShowEvent)
    }

    override val onOfferwallEvent: Flow<Any> = flow {
        emitAll(requireAdPlayer().onOfferwallEvent)
    }

    override val onLoadEvent: Flow<Any> = flow {
        emitAll(requireAdPlayer().onLoadEvent)
    }

    /**
     * Volatile so that destroy, possibly on another thread, sees the job that prepare assigned.
     */
    @Volatile
    private var loading: Job? = null

    fun getCurrentAd(): Ad? = (stage.value as? Stage.Selected)?.ad

    private val createdAdPlayer: AdPlayer?
        get() = stage.value.player

    val createdWebViewContainer: WebViewContainer?
        get() = createdAdPlayer?.webViewContainer

    /**
     * True once prepare has started, so tryRefresh can no longer swap the ad.
     */
    val isCommittedToShow: Boolean
        get() = stage.value !is Stage.Selected

    override suspend fun prepare() {
        // Only the caller that moved the stage out of Selected starts loading.
        stage.getAndUpdate {
            if (it is Stage.Selected) Stage.Loading(it.ad) else it
        }.let { selectedStage ->
            if (selectedStage is Stage.Selected) {
                // coroutineScope does not return until the launched load finishes, so the winning
                // caller suspends here for the whole load.
                coroutineScope {
                    loading = launch {
                        load(selectedStage.ad)
                    }
                    // If destroy ran before loading was assigned, its cancel found null; this
                    // recheck cancels the new job instead.
                    if (stage.value is Stage.Destroyed) {
                        loading?.cancel()
                    }
                }
            }
        }

        // Callers that lost the race wait here; a Failed stage rethrows its cause.
        awaitAdPlayer()
    }

    override fun show(options: ShowOptions) {
        requireAdPlayer().show(options)
    }

    override fun dispatchShowCompleted() {
        requireAdPlayer().dispatchShowCompleted()
    }

    override suspend fun requestShow(options: Map<String, Any>) {
        prepare()
        requireAdPlayer().requestShow(options)
    }

    override suspend fun sendUserConsentChange(consent: ByteArray) {
        // Reaches a player already recorded by onWebViewCreated during Loading, not only a Ready
        // one.
        createdAdPlayer?.sendUserConsentChange(consent)
    }

    override suspend fun sendPrivacyFsmChange(privacyFsm: ByteArray) {
        createdAdPlayer?.sendPrivacyFsmChange(privacyFsm)
    }

    override suspend fun onAllowedPiiChange(allowedPii: ByteArray) {
        createdAdPlayer?.onAllowedPiiChange(allowedPii)
    }

    override suspend fun destroy() {
        stage.getAndUpdate {
            Stage.Destroyed
        }.also {
            // Once the stage is Destroyed, a load that completes later cannot store its player,
            // and load destroys that player itself.
            loading?.cancel()
            it.player?.destroy()
        }
        super.destroy()
    }

    override suspend fun sendMuteChange(isMuted: Boolean) {
        createdAdPlayer?.sendMuteChange(isMuted)
    }

    override suspend fun sendVolumeChange(volume: Double) {
        createdAdPlayer?.sendVolumeChange(volume)
    }

    override suspend fun sendFocusChange(hasFocus: Boolean) {
        createdAdPlayer?.sendFocusChange(hasFocus)
    }

    override suspend fun onBroadcastEvent(eventData: String) {
        createdAdPlayer?.onBroadcastEvent(eventData)
    }

    override suspend fun sendVisibilityChange(isVisible: Boolean) {
        createdAdPlayer?.sendVisibilityChange(isVisible)
    }

    override suspend fun sendActivityDestroyed() {
        createdAdPlayer?.sendActivityDestroyed()
    }

    override suspend fun sendOfferwallEvent(event: OfferwallEvent) {
        createdAdPlayer?.sendOfferwallEvent(event)
    }

    /**
     * Readable during Loading after the web view exists, unlike show, which needs Ready.
     */
    override val webViewContainer: WebViewContainer
        get() = (createdAdPlayer ?: error("AdPlayer was not prepared before use")).webViewContainer

    fun tryRefresh(refresher: (Ad) -> Ad): Boolean {
        // MutableStateFlow may retry this lambda under contention, so refresher can run more than
        // once. The result is true only if the ad was still Selected.
        return stage.getAndUpdate {
            if (it is Stage.Selected) Stage.Selected(refresher(it.ad)) else it
        }.let {
            it is Stage.Selected
        }
    }

    private suspend fun awaitAdPlayer(): AdPlayer {
        // For example, if destroy arrives during Loading, this resumes on Destroyed and the error
        // below is thrown.
        val result = stage.first {
            it !is Stage.Selected && it !is Stage.Loading
        }
        return if (result is Stage.Ready) {
            result.player
        } else if (result is Stage.Failed) {
            throw result.cause
        } else {
            error("AdPlayer was destroyed")
        }
    }

    private val readyToShowAdPlayer: AdPlayer?
        get() = (stage.value as? Stage.Ready)?.player

    private fun requireAdPlayer(): AdPlayer {
        return readyToShowAdPlayer ?: error("AdPlayer was not prepared before use")
    }

    private fun finishLoading(result: Stage): Boolean {
        // Returns true only for the call that replaced Loading; if destroy won, the result is
        // discarded.
        return stage.getAndUpdate {
            if (it !is Stage.Loading) it else result
        }.let {
            it is Stage.Loading
        }
    }

    private fun onWebViewCreated(player: AdPlayer) {
        stage.update {
            // Records the player early so that settings updates reach it before it is Ready.
            if (it !is Stage.Loading) it else Stage.Loading(it.ad, player)
        }
    }

    private suspend fun load(ad: Ad) {
        try {
            Stage.Ready(
                player = loadAdViewer(ad, ::onWebViewCreated)
            )
        } catch (e: CancellationException) {
            // Records Failed so that waiters in awaitAdPlayer wake, then rethrows so the job stays
            // cancelled.
            finishLoading(Stage.Failed(e))
            throw e
        } catch (e: Throwable) {
            Stage.Failed(e)
        }.also {
            // A player that loaded after the stage moved on is no longer wanted.
            if (!finishLoading(it)) {
                // Failed carries no player, so only an unwanted Ready player is destroyed here.
                it.player?.destroy()
            }
        }
    }

    /**
     * player defaults to null; only Loading, after the web view is created, and Ready carry one.
     */
    interface Stage {
        val player: AdPlayer?
            get() = null

        class Selected(val ad: Ad) : Stage

        class Loading(val ad: Ad, override val player: AdPlayer? = null) : Stage

        class Ready(override val player: AdPlayer) : Stage

        class Failed(val cause: Throwable) : Stage

        object Destroyed : Stage
    }
}
