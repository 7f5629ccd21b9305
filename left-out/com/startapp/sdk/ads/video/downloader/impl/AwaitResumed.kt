/*
 * Suspends the caller until the given deferred completes, discarding its value.
 */
package com.startapp.sdk.ads.video.downloader.impl

import kotlinx.coroutines.CompletableDeferred

internal suspend fun VideoDownloaderImpl.awaitResumed(resumed: CompletableDeferred<*>) {
    resumed.await()
}
