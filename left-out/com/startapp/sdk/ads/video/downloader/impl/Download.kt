/*
 * Runs one download task while holding the downloader's mutex, releasing it even if the task
 * throws.
 */
package com.startapp.sdk.ads.video.downloader.impl

import com.startapp.sdk.internal.VideoDownloadTask

internal suspend fun VideoDownloaderImpl.download(task: VideoDownloadTask) {
    mutex.lock()
    try {
        runTask(task)
    } finally {
        mutex.unlock()
    }
}
