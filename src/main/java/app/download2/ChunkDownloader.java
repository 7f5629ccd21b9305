/*
 * Downloads one inclusive byte range, start to end, of a URL into a shared file at the matching
 * offset. It is one of several workers that share a failure flag, per-chunk and total progress
 * counters, an active-thread count and a latch. Each attempt opens a fresh connection whose Range
 * header resumes after the bytes this chunk has already written, so a retry continues rather than
 * restarts. A worker that fails, or sees the job cancelled or paused, sets the shared flag, and
 * the other workers check it before each attempt and each read. However run ends, it decrements
 * activeThreads and counts down the latch, so a coordinator waiting on the latch sees when every
 * worker has finished.
 */
package app.download2;

import android.content.Context;

import app.downloader.DownloaderUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class ChunkDownloader implements Runnable {
    public final long length;
    public final AtomicBoolean failed;
    public final DownloadJob job;
    public final long start;
    public final String url;
    public final Context context;
    public final long end;
    public final String referer;
    public final String cookie;
    public final int chunkIndex;
    public final File file;
    public final AtomicLong[] chunkProgress;
    public final AtomicLong totalDownloaded;
    public final AtomicInteger activeThreads;
    public final CountDownLatch latch;

    public ChunkDownloader(long length, AtomicBoolean failed, DownloadJob job, long start, String url, Context context, long end, String referer, String cookie, int chunkIndex, File file, AtomicLong[] chunkProgress, AtomicLong totalDownloaded, AtomicInteger activeThreads, CountDownLatch latch) {
        this.length = length;
        this.failed = failed;
        this.job = job;
        this.start = start;
        this.url = url;
        this.context = context;
        this.end = end;
        this.referer = referer;
        this.cookie = cookie;
        this.chunkIndex = chunkIndex;
        this.file = file;
        this.chunkProgress = chunkProgress;
        this.totalDownloaded = totalDownloaded;
        this.activeThreads = activeThreads;
        this.latch = latch;
    }

    @Override
    public final void run() {
        long downloaded = 0L;
        int attempt = 0;
        try {
            // At most four attempts are made. An attempt whose stream ends early still uses up one
            // try before the next attempt resumes.
            while (attempt < 4 && downloaded < length) {
                if (failed.get()) {
                    break;
                }
                if (job.cancelled || job.paused || Thread.currentThread().isInterrupted()) {
                    failed.set(true);
                    break;
                }
                // With start 1000 and 300 bytes already written, the request asks for
                // bytes=1300-end.
                long position = start + downloaded;
                HttpURLConnection connection = null;
                // set when the retry loop must be left after this attempt
                boolean stop = false;
                try {
                    connection = DownloaderUtils.openProxiedConnection(new URL(url), context);
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(35000);
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 14; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Mobile Safari/537.36");
                    connection.setRequestProperty("Accept", "*/*");
                    StringBuilder sb = new StringBuilder();
                    sb.append("bytes=");
                    sb.append(position);
                    sb.append("-");
                    sb.append(end);
                    connection.setRequestProperty("Range", sb.toString());
                    if (referer != null && !referer.isEmpty()) {
                        connection.setRequestProperty("Referer", referer);
                    }
                    if (cookie != null && !cookie.isEmpty()) {
                        connection.setRequestProperty("Cookie", cookie);
                    }
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    // An unexpected status waits 400, 800 or 1200 ms after attempts 0, 1 and 2 and
                    // retries. On attempt 3 it gives up by setting the shared flag.
                    if (responseCode != 206 && responseCode != 200) {
                        if (attempt == 3) {
                            failed.set(true);
                        } else {
                            Thread.sleep((attempt + 1) * 400L);
                        }
                    } else if (responseCode == 200 && position > 0) {
                        // the server ignored the range, so only a request from byte 0 can use a full response
                        failed.set(true);
                        stop = true;
                    } else {
                        // The 128 KiB stream buffer matches the copy buffer below.
                        try (InputStream inputStream = new BufferedInputStream(connection.getInputStream(), 131072);
                             RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
                            // Mode "rw" opens the shared file for writing, and the seek places
                            // this chunk's bytes at its own offset, so workers write to separate
                            // regions.
                            randomAccessFile.seek(position);
                            byte[] buffer = new byte[131072];
                            while (downloaded < length && !failed.get()) {
                                if (job.cancelled || job.paused || Thread.currentThread().isInterrupted()) {
                                    failed.set(true);
                                    stop = true;
                                    break;
                                }
                                // Each read is capped at the bytes still owed, so a server that
                                // sends more never spills past this chunk's range. For example,
                                // with 5000 bytes left, at most 5000 are read.
                                int read = inputStream.read(buffer, 0, (int) Math.min(131072, length - downloaded));
                                // End of stream leaves the copy loop; the outer loop then retries
                                // from the new position if bytes are still missing.
                                if (read == -1) {
                                    break;
                                }
                                randomAccessFile.write(buffer, 0, read);
                                downloaded += read;
                                // The per-chunk slot holds this chunk's running total, while the
                                // shared total receives only the bytes just read.
                                chunkProgress[chunkIndex].set(downloaded);
                                totalDownloaded.addAndGet(read);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // This also catches an interrupt during the backoff sleep above; the thread's
                    // interrupt flag is set again and the whole download is marked failed.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                        failed.set(true);
                        stop = true;
                    } else if (attempt == 3) {
                        failed.set(true);
                    } else {
                        try {
                            // Exceptions back off for 450, 900 or 1350 ms, a little longer than
                            // status failures.
                            Thread.sleep((attempt + 1) * 450L);
                        } catch (InterruptedException interrupted) {
                            Thread.currentThread().interrupt();
                            failed.set(true);
                            stop = true;
                        }
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (stop) {
                    break;
                }
                attempt++;
            }
            // This marks failure in every case where the range is not complete: attempts ran out,
            // or the loop broke with bytes still missing.
            if (downloaded < length) {
                failed.set(true);
            }
        } finally {
            // These run from finally, so even an unexpected Error still releases the latch and the
            // coordinator is not left waiting.
            activeThreads.decrementAndGet();
            latch.countDown();
        }
    }
}
