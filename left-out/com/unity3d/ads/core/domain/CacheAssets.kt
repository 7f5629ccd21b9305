/*
 * Caches an ad's assets, making the required ones decide success and caching the optional ones on
 * a best-effort basis. Assets are split by isRequired, and all required ones are cached
 * concurrently and awaited together. A failure reason comes from a thrown exception or from the
 * first CacheResult.Failure, and it picks between a tagged failure timing event and a success
 * timing event. Optional assets start only on success, and the Boolean result is true exactly when
 * no reason was found.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.CacheResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import protocol.AdAsset
import timing.Strings
import kotlin.time.TimeSource

class CacheAssets(
    private val cacheFile: CacheFile,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
) {

    private suspend fun cache(asset: AdAsset, adObject: AdObject): CacheResult {
        val url = asset.url
        return cacheFile.invoke(
            url = url,
            adObject = adObject,
            headers = null,
            fileName = asset.fileName,
            required = asset.isRequired,
        )
    }

    suspend operator fun invoke(adObject: AdObject, assets: List<AdAsset>): Boolean {
        val startTime = TimeSource.Monotonic.markNow()
        val requiredAssets = mutableListOf<AdAsset>()
        val optionalAssets = mutableListOf<AdAsset>()

        for (asset in assets) {
            if (asset.isRequired) {
                requiredAssets.add(asset)
            } else {
                optionalAssets.add(asset)
            }
        }

        // Cancellation is rethrown; any other failure is captured
        val requiredResult: Result<List<CacheResult>> = try {
            Result.success(
                coroutineScope {
                    // Inside coroutineScope, one throwing cache call cancels its siblings and the
                    // exception reaches the catch below; an empty required list yields an empty
                    // result and counts as success.
                    requiredAssets.map { me -> async { cache(me, adObject) } }.awaitAll()
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        // The reason is the exception message, or else the exception's simple class name;
        // getOrThrow is reached only when nothing was thrown, and then the first Failure's error
        // name is used.
        val reason = requiredResult.exceptionOrNull()?.message ?: requiredResult.exceptionOrNull()?.javaClass?.simpleName
            ?: requiredResult.getOrThrow()
                .filterIsInstance<CacheResult.Failure>()
                .firstOrNull()
                ?.error
                ?.name

        if (reason != null) {
            sendDiagnosticEvent(
                name = "native_asset_cache_failure_time",
                value = Strings.elapsedMillis(startTime),
                tags = mapOf("reason_debug" to reason),
                obj = adObject
            )
        } else {
            sendDiagnosticEvent(
                name = "native_asset_cache_success_time",
                value = Strings.elapsedMillis(startTime),
                obj = adObject
            )

            for (asset in optionalAssets) {
                // Optional assets run in the ad's own scope without being awaited, so their
                // outcome never changes the returned value.
                adObject.adScope.launch {
                    try {
                        cache(asset, adObject)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        // Failures of optional assets are ignored
                    }
                }
            }
        }

        return reason == null
    }
}
