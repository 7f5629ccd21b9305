package com.startapp.sdk.ads.video.downloader.impl

// Runs the storage preparation while holding the downloader's mutex.
internal suspend fun VideoDownloaderImpl.awaitAndRelease() {
    mutex.lock()
    try {
        storage.prepare()
    } finally {
        // Unlocking in finally frees the mutex even if prepare throws or is cancelled.
        mutex.unlock()
    }
}
