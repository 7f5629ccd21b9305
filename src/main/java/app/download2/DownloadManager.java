/*
 * Runs each media download in the background and keeps its stored record, the foreground
 * notification and the list listeners in step with it. enqueue and restartDownload both go through
 * start, which saves the record, registers a job under its id and hands runJob to a three-thread
 * pool. runJob has resolveAndDownload choose among a direct fetch, a site resolver, yt-dlp and the
 * page sniffer, and both downloadDirect and runYtDlp end in finishDownload. The transfer loops
 * poll the job's paused and cancelled flags; cancelDownload sets the latter and interrupts the
 * worker, and handleStopped or markFailed then write the end state unless a newer job for the same
 * id has taken over. The static helpers do the shared work: cleaning links and resolving app
 * links, naming files, mapping extensions to MIME types, and formatting bytes, times and yt-dlp
 * progress lines.
 */
package app.download2;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.documentfile.provider.DocumentFile;

import app.core2.MultiHolder;
import app.downloader.DownloaderUtils;
import app.downloads.DownloadListRefresher;
import app.ui.binding.PlayerItemBinding;
import app.ui.binding.TintHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yausername.youtubedl_android.YoutubeDL;
import com.yausername.youtubedl_android.YoutubeDLRequest;
import com.yausername.youtubedl_android.YoutubeDLResponse;

import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function3;

import melnoTro.downloadSys.DownloadForegroundService;

import ytdlp.AppExecutors;

/**
 * The download engine. Each download is a {@link DownloadInfo} record kept in
 * {@link DownloadsInfoRepo} and, while it runs, a {@link DownloadJob} in activeJobs. A job
 * resolves its link (a direct media file, a social-site extractor, yt-dlp, or the hidden WebView
 * sniffer as the last resort), downloads into the app's download folder and keeps the record, the
 * progress notification and the registered list listeners up to date.
 *
 * <p>Status codes stored in downloadStatus: 0 queued, 1 downloading, 2 paused, 3 failed or
 * cancelled, 4 completed, 5 converting.</p>
 *
 * <p>The record keeps the picked link in fileSiteReferrer, the URL to fetch in fileUrl (a direct
 * media URL when the browser found one, else the picked link), the format label in
 * ytdlpExecutionCommand and, for a paused direct download, the partial file in
 * ytdlpTempOutputPath with its chunk plan in the part* arrays.</p>
 */
public final class DownloadManager {

    /**
     * The shared engine, created on the first getInstance call; callers that go through
     * getInstance all share its job maps, pools and listeners.
     */
    public static DownloadManager instance;

    /**
     * Synchronized so two threads calling at once cannot each build an engine with its own maps
     * and pools.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) instance = new DownloadManager();
        return instance;
    }

    /** Told on the main thread whenever a record changed. */
    public final CopyOnWriteArrayList<DownloadListRefresher> listeners = new CopyOnWriteArrayList<>();
    /** Running jobs by downloadId. */
    public final Map<Long, DownloadJob> activeJobs = new ConcurrentHashMap<>();
    /** The engine's own copy of each running job's record. */
    public final Map<Long, DownloadInfo> activeInfos = new ConcurrentHashMap<>();
    /** At most three downloads run at once; later ones wait as queued. */
    public final ExecutorService jobExecutor = Executors.newFixedThreadPool(3, DownloadManager::newWorkerThread);
    /** Threads of the chunked direct downloads. */
    public final ExecutorService chunkExecutor = Executors.newCachedThreadPool(DownloadManager::newWorkerThread);
    /**
     * Listener notifications are posted here, so listeners run on the main thread whichever worker
     * changed the record, in the order the changes were posted.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Ids for records the store could not save, counted down from -2 so they never meet a stored id. */
    public final AtomicLong localIds = new AtomicLong(-2L);

    /**
     * Sent as the User-Agent header on every connection openConnection opens, for the range probe
     * as well as the transfer.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 14; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Mobile Safari/537.36";

    /**
     * Group 1 is the 11-character id. The watch branch skips other query parameters before v=, and
     * the negative lookahead rejects a longer id-like run, so a 12-character token is not cut down
     * to 11. For example "youtube.com/watch?x=1&v=ABCDEFGHIJK" gives "ABCDEFGHIJK". Matching
     * ignores case.
     */
    public static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube(?:-nocookie)?\\.com/(?:watch/?\\?(?:[^#]*?&)?v=|embed/|shorts/|live/|v/|e/)|youtu\\.be/(?:embed/)?|vnd\\.youtube:(?://)?(?:watch/?\\?(?:[^#]*?&)?v=)?)([A-Za-z0-9_-]{11})(?![A-Za-z0-9_-])",
            Pattern.CASE_INSENSITIVE);
    /**
     * The list= value, at least ten id characters after ? or &; extractPlaylistId applies it only
     * after checking for a YouTube host.
     */
    public static final Pattern PLAYLIST_ID = Pattern.compile("[?&]list=([A-Za-z0-9_-]{10,})");
    /**
     * Matches a whole string that is nothing but a playlist id: one of these prefixes followed by
     * at least ten id characters.
     */
    public static final Pattern BARE_PLAYLIST_ID = Pattern.compile("^(?:PL|UU|LL|FL|RD|OL|OLAK5uy_)[A-Za-z0-9_-]{10,}$");
    /**
     * Groups: 1 percent, 2 and 3 total size and unit (an estimated size with "~" is accepted), 4
     * and 5 the optional speed and its unit, 6 the optional ETA. "[download]  42.0% of ~ 10.50MiB
     * at  1.20MiB/s ETA 00:07" gives 42.0, 10.50, MiB, 1.20, MiB and 00:07.
     */
    public static final Pattern PROGRESS_LINE = Pattern.compile(
            "\\[download\\]\\s+(\\d+(?:\\.\\d+)?)%\\s+of\\s+~?\\s*(\\d+(?:\\.\\d+)?)\\s*([KMGT]?i?B)(?:\\s+at\\s+(\\d+(?:\\.\\d+)?)\\s*([KMGT]?i?B)/s)?(?:\\s+ETA\\s+(\\d+(?::\\d+)+))?");
    /**
     * extensionOfPath knows only these. m3u8 and mpd count as media files here, but
     * isStreamManifest keeps them away from the direct download paths.
     */
    public static final String[] MEDIA_EXTENSIONS = {
            "mp4", "m4v", "mov", "mkv", "webm", "3gp", "avi", "flv", "ts",
            "mp3", "m4a", "aac", "wav", "flac", "ogg", "opus", "m3u8", "mpd"
    };

    public DownloadManager() {
    }

    /**
     * Download threads are daemons, so an idle pool never keeps the process alive.
     */
    public static Thread newWorkerThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "eva-download");
        thread.setDaemon(true);
        return thread;
    }

    // ------------------------------------------------------------------------------------------
    // Jobs
    // ------------------------------------------------------------------------------------------

    /**
     * Stores a new record as queued and starts its job. applyMetadata lets the site's own title
     * and thumbnail replace the record's while yt-dlp runs.
     */
    public void enqueue(Context context, DownloadInfo info, boolean applyMetadata) {
        // The display fields are reset so the list shows a clean queued row before the job's first
        // progress update.
        info.downloadStatus = 0;
        info.isRunning = true;
        info.isComplete = false;
        info.isDeleted = false;
        // updateProgressDetails and finishDownload measure time spent and average speed from this
        // start time.
        info.startTimeDate = System.currentTimeMillis();
        info.startTimeDateInFormat = formatDate(info.startTimeDate);
        info.realtimeSpeedInFormat = "Queued";
        info.remainingTimeInFormat = "--:--";
        info.userAlertMessage = "";
        info.progressPercentageInFormat = "0%";
        start(context, info, applyMetadata);
    }

    /**
     * Resume and retry: runs the record again. A paused direct download continues from the bytes
     * already saved; anything else starts over. Does nothing while the record's job still runs.
     */
    public void restartDownload(Context context, DownloadInfo info) {
        // A job that is neither paused nor cancelled is still working. Starting a second one would
        // put two jobs on the same partial file, so the call is ignored.
        Long id = info.downloadId;
        DownloadJob running = id != null ? activeJobs.get(id) : null;
        if (running != null && !running.paused && !running.cancelled) {
            return;
        }
        // A paused job left in activeJobs falls through to here. start replaces its map entry, and
        // the new runJob waits for the old worker before touching the file.
        info.downloadStatus = 0;
        info.isRunning = true;
        info.isComplete = false;
        // The expired-link and waiting-for-network flags from the last run are cleared so the
        // restarted row does not keep showing them.
        info.isFileUrlExpired = false;
        info.isWaitingForNetwork = false;
        info.userAlertMessage = "";
        info.realtimeSpeedInFormat = "Resuming...";
        info.remainingTimeInFormat = "--:--";
        // Counts every resume or retry of this record.
        info.resumeSessionRetryCount++;
        // An existing start time is kept, so time spent and average speed cover all sessions of
        // the download.
        if (info.startTimeDate <= 0) info.startTimeDate = System.currentTimeMillis();
        // applyMetadata is false, so the ThrottledProgressReporter is used and the record's title
        // and thumbnail are not replaced on a resume.
        start(context, info, false);
    }

    /**
     * Stops the record's job, removes its partial file and keeps the record as cancelled (shown
     * as failed with Retry).
     */
    public void cancelDownload(Context context, DownloadInfo info) {
        // The application context is used for the service calls; when getApplicationContext
        // returns null the given context is used instead.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Long id = info.downloadId;
        // Removing the entries before stopping the job means runJob's finally block finds nothing
        // of its own to remove, and handleStopped, seeing no current job, still stores the
        // cancelled state.
        DownloadJob job = id != null ? activeJobs.remove(id) : null;
        DownloadInfo live = id != null ? activeInfos.remove(id) : null;
        if (job != null) {
            // Set before the process is killed and the thread interrupted, so the worker, when it
            // wakes on the resulting error, sees the flag and takes handleStopped instead of
            // markFailed.
            job.cancelled = true;
            try {
                // Stops a yt-dlp process started under this job's tag. Any throwable is swallowed,
                // so a direct download that has no such process still gets its thread interrupted
                // below.
                YoutubeDL.getInstance().destroyProcessById(job.tag);
            } catch (Throwable e) {
                e.getMessage();
            }
            // The interrupt wakes a worker blocked in a sleep, a latch wait or a join; the read
            // loops also check the flags after each buffer.
            if (job.worker != null) job.worker.interrupt();
        }
        markCancelled(info);
        // The engine's copy can be a separate object from the record passed in. Both are marked,
        // so whichever one is saved later carries the cancelled state.
        if (live != null && live != info) markCancelled(live);
        // Uses the partial file path stored on the caller's record and clears it.
        deleteTempFile(info);
        DownloadsInfoRepo.save(info);
        notifyUpdated(info);
        // The foreground service stops only when no other job is left.
        if (activeJobs.isEmpty()) DownloadForegroundService.stopDownloadService(appContext);
    }

    /**
     * Tells the registered listeners, on the main thread, that info changed.
     */
    public void notifyUpdated(DownloadInfo info) {
        // The listener callback is posted rather than run here, so listeners are never called from
        // a download thread.
        mainHandler.post(new ListenerNotifier(this, info, 1));
    }

    /**
     * Writes the engine's copy of every running record to the store, with a pause already asked
     * for applied, so the stored progress is what a resume continues from.
     */
    public void persistState() {
        // ConcurrentHashMap iteration tolerates jobs that finish and remove themselves while this
        // loop runs.
        for (Map.Entry<Long, DownloadJob> entry : activeJobs.entrySet()) {
            DownloadInfo info = activeInfos.get(entry.getKey());
            DownloadJob job = entry.getValue();
            // Cancelled jobs are skipped because cancelDownload has already stored their final
            // state.
            if (info == null || job.cancelled) continue;
            // A job asked to pause whose worker has not stopped yet is stored as paused, so the
            // stored status matches what a resume expects.
            if (job.paused) markPaused(info);
            DownloadsInfoRepo.save(info);
        }
    }

    /**
     * The name shown for a record: its file name, else the file part of its URL, else "Download".
     */
    public static String displayName(DownloadInfo info) {
        if (info == null) return "Download";
        if (info.fileName != null && !info.fileName.trim().isEmpty()) return info.fileName.trim();
        String fromUrl = fileNameOf(info.fileUrl);
        if (!fromUrl.isEmpty()) return fromUrl;
        return "Download";
    }

    public void start(Context context, DownloadInfo info, boolean applyMetadata) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A record with no fetch URL falls back to the picked link, or to "" when that is missing
        // too, so later code never reads null here.
        if (info.fileUrl == null || info.fileUrl.isEmpty()) info.fileUrl = info.fileSiteReferrer != null ? info.fileSiteReferrer : "";
        // The record is saved before the id is read, so a new record takes the id the store
        // assigns.
        long saved = DownloadsInfoRepo.save(info);
        // A null or zero id means the record has never been stored. If the store returns no
        // positive id, the next local negative id is taken.
        if (info.downloadId == null || info.downloadId == 0L) {
            info.downloadId = saved > 0 ? saved : localIds.getAndDecrement();
        }
        long id = info.downloadId;
        // Read before the put below replaces it, so the new job can wait for the old job's thread
        // in runJob.
        DownloadJob previous = activeJobs.get(id);
        DownloadJob job = new DownloadJob(id, info.fileUrl);
        activeJobs.put(id, job);
        activeInfos.put(id, info);
        // Listeners see the queued row and the foreground service is up before the job possibly
        // waits for a free pool thread.
        notifyUpdated(info);
        DownloadForegroundService.startDownloadService(appContext);
        // At most three jobs run; any further task waits in the pool's queue while its record
        // stays at status 0.
        jobExecutor.execute(() -> runJob(appContext, job, info, applyMetadata, previous));
    }

    public void runJob(Context context, DownloadJob job, DownloadInfo info, boolean applyMetadata, DownloadJob previous) {
        // Recorded so cancelDownload can interrupt this thread and a later job for the same record
        // can join it.
        job.worker = Thread.currentThread();
        long id = job.jobId;
        try {
            // A resumed record waits until the job it replaces has let go of the partial file.
            if (previous != null && previous.worker != null && previous.worker != Thread.currentThread()) {
                // Waits at most five seconds; after that the new job goes on even if the old
                // thread has not finished. An interrupt here lands in the catch below, where the
                // job's flags decide between stopped and failed.
                previous.worker.join(5000);
            }
            // A pause or cancel that came while the job was queued or waiting ends it here, before
            // any network work.
            if (job.cancelled || job.paused) {
                handleStopped(job, info);
                return;
            }
            // With the Wi-Fi-only setting on and no Wi-Fi, the throw below sends the job through
            // markFailed with status 3 and this message, and isWaitingForNetwork stays set on the
            // record.
            if (DownloaderUtils.isWifiOnly(context) && !DownloaderUtils.isOnWifi(context)) {
                info.isWaitingForNetwork = true;
                throw new IOException("Waiting for Wi-Fi (Wi-Fi only downloads are on)");
            }
            info.downloadStatus = 1;
            info.isRunning = true;
            info.realtimeSpeedInFormat = "Connecting...";
            saveAndNotify(job, info);
            DownloadForegroundService.showProgressNotification(0, context, info.fileName, "Connecting...", false);

            // false means a pause or cancel stopped the transfer before the file was complete.
            boolean done = resolveAndDownload(context, job, info, applyMetadata);
            if (!done) {
                handleStopped(job, info);
            }
        } catch (Throwable e) {
            // After a pause or cancel, any throwable, such as a closed stream or an interrupted
            // sleep, counts as a stop rather than a failure.
            if (job.paused || job.cancelled) {
                handleStopped(job, info);
            } else {
                markFailed(context, job, info, e);
            }
        } finally {
            // remove(id, job) only removes entries that still belong to this job, so a newer job
            // that restartDownload put under the same id keeps its entries.
            job.worker = null;
            activeJobs.remove(id, job);
            activeInfos.remove(id, info);
            if (activeJobs.isEmpty()) DownloadForegroundService.stopDownloadService(context);
        }
    }

    /**
     * Picks the way to fetch the record's link and runs it. Returns false when the job was paused
     * or cancelled before the file was complete.
     */
    public boolean resolveAndDownload(Context context, DownloadJob job, DownloadInfo info, boolean applyMetadata) throws Exception {
        String page = info.fileSiteReferrer != null && !info.fileSiteReferrer.isEmpty() ? info.fileSiteReferrer : info.fileUrl;
        String direct = info.fileUrl != null && !info.fileUrl.equals(page) ? info.fileUrl : "";
        String cookie = info.siteCookieString != null ? info.siteCookieString : "";
        // True when the format label mentions mp3 or audio.
        boolean audioOnly = isAudioFormat(info.ytdlpExecutionCommand);

        // 1. The link itself is a media file. Audio picked for a video file is yt-dlp's to extract.
        if (isMediaFileUrl(page) && !isStreamManifest(page)) {
            // A direct download unless audio was picked and the file's extension maps to a video
            // type. "…/song.mp3" with an MP3 label is fetched as is; "…/clip.mp4" with an MP3
            // label goes to yt-dlp, which extracts the audio. Extensions without their own entry
            // in mimeTypeOf, such as .m4v or .avi, map to video/mp4 and so count as video.
            if (!audioOnly || !mimeTypeOf(extensionOfPath(page)).startsWith("video/")) {
                return downloadDirect(context, job, info, page, "", cookie);
            }
            // yt-dlp is used only when AppExecutors.init reports it ready; otherwise this route
            // fails with the message below.
            if (AppExecutors.init(context)) return runYtDlp(context, job, info, page, "", cookie, applyMetadata);
            throw new IOException("Audio from a video file needs the yt-dlp engine, which is not available on this device");
        }

        // 2. Social sites: Instagram, then the page extractors.
        String media = "";
        String referer = page;
        String mediaCookie = cookie;
        String siteMessage = "";
        if (InstagramResolver.isInstagramUrl(page)) {
            // For audio the result's url comes first; otherwise the value behind isHttpPath is
            // preferred and url is the fallback.
            TintHelper found = InstagramResolver.resolveMedia(page, cookie);
            if (audioOnly && found.isHttpUrl()) {
                media = (String) found.url;
            } else if (found.isHttpPath()) {
                media = (String) found.normalIds;
            } else if (found.isHttpUrl()) {
                media = (String) found.url;
            }
            // A non-empty cookie from the resolver replaces the browser's cookie for the media
            // request.
            if (!((String) found.assetName).isEmpty()) mediaCookie = (String) found.assetName;
            referer = "https://www.instagram.com/";
            // Only fills what the record is missing; see fillMissingMetadata.
            fillMissingMetadata(info, (String) found.checkableIds, (String) found.secondary);
        } else if (MediaExtractor.isSupportedUrl(page)) {
            PlayerItemBinding found = MediaExtractor.extractMedia(page, cookie, audioOnly);
            if (found.isHttpUrl()) {
                // url is used when it is an http link, else backupUrl; the referer and, when
                // non-empty, the cookie come from the same result.
                media = ((String) found.url).startsWith("http") ? (String) found.url : (String) found.backupUrl;
                referer = (String) found.title;
                if (!((String) found.callback).isEmpty()) mediaCookie = (String) found.callback;
            }
            // Kept even when no media was found, so the final failure can give the site's own
            // explanation.
            siteMessage = (String) found.label;
            fillMissingMetadata(info, (String) found.entries, (String) found.entriesById);
        }
        // Checked after the resolvers, which do their network work without watching the job's
        // flags.
        if (job.cancelled || job.paused) return false;
        // A manifest is not fetched directly; it falls through to yt-dlp or, without it, to the
        // sniffer.
        if (!media.isEmpty() && !isStreamManifest(media)) {
            return downloadDirect(context, job, info, media, referer, mediaCookie);
        }

        // 3. A media file the browser already found on the page.
        if (!direct.isEmpty() && isMediaFileUrl(direct) && !isStreamManifest(direct)) {
            // A media file URL the browser found, fetched with the page as referer.
            return downloadDirect(context, job, info, direct, page, cookie);
        }

        // 4. yt-dlp, for streams and for every other site.
        if (AppExecutors.init(context)) {
            // When a site resolver found a manifest, yt-dlp gets it with that resolver's referer
            // and cookie; otherwise it gets the page, with the browser cookie and no referer.
            String target = !media.isEmpty() ? media : page;
            return runYtDlp(context, job, info, target, media.isEmpty() ? "" : referer, media.isEmpty() ? cookie : mediaCookie, applyMetadata);
        }

        // 5. Without yt-dlp: the browser's media URL, then the hidden WebView sniffer.
        if (!direct.isEmpty() && !isStreamManifest(direct)) {
            // Here any non-manifest URL the browser found is tried, even without a media
            // extension; downloadDirect rejects an HTML reply.
            return downloadDirect(context, job, info, direct, page, cookie);
        }
        info.realtimeSpeedInFormat = "Searching the page for media...";
        saveAndNotify(job, info);
        // By how it is used here, the result's primary value is the media URL, secondary the title
        // and tertiary the cookie for fetching it.
        MultiHolder sniffed = WebStreamFetcher.fetchMediaInfo(context, page);
        String sniffedUrl = (String) sniffed.primary;
        if (job.cancelled || job.paused) return false;
        if (sniffedUrl != null && sniffedUrl.startsWith("http") && !isStreamManifest(sniffedUrl)) {
            fillMissingMetadata(info, (String) sniffed.secondary, "");
            return downloadDirect(context, job, info, sniffedUrl, page, (String) sniffed.tertiary);
        }
        // The site extractor's own message is preferred over the generic one.
        if (!siteMessage.isEmpty()) throw new IOException(siteMessage);
        throw new IOException("No downloadable media found (the yt-dlp engine is not available on this device)");
    }

    // ------------------------------------------------------------------------------------------
    // Direct downloads
    // ------------------------------------------------------------------------------------------

    /**
     * Downloads mediaUrl into the download folder: in parallel ranges when the server serves
     * ranges and no speed cap is set, otherwise as one stream. Returns false when stopped by a
     * pause or cancel.
     */
    public boolean downloadDirect(Context context, DownloadJob job, DownloadInfo info, String mediaUrl, String referer, String cookie) throws Exception {
        // total -1 stands for an unknown size. finalUrl becomes the URL reached after redirects,
        // so the transfer does not repeat them.
        long total = -1L;
        boolean ranges = false;
        String contentType = "";
        String finalUrl = mediaUrl;
        HttpURLConnection probe = null;
        try {
            probe = openConnection(context, mediaUrl, referer, cookie);
            probe.setRequestProperty("Range", "bytes=0-0");
            int code = probe.getResponseCode();
            if (code == 206) {
                ranges = true;
                String contentRange = probe.getHeaderField("Content-Range");
                if (contentRange != null && contentRange.contains("/")) {
                    try {
                        total = Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim());
                    } catch (NumberFormatException e) {
                        total = -1L;
                    }
                }
            } else if (code == 200) {
                // A 200 reply means no range support; the size comes from Content-Length, which is
                // -1 when absent.
                total = probe.getContentLengthLong();
            } else {
                // 403 and 410 mark the link as expired before the job fails.
                if (code == 403 || code == 410) info.isFileUrlExpired = true;
                throw new IOException("Server replied HTTP " + code);
            }
            contentType = probe.getContentType() != null ? probe.getContentType().toLowerCase(Locale.US) : "";
            finalUrl = probe.getURL().toString();
        } finally {
            // Disconnected in finally, so a probe that throws does not keep its connection.
            if (probe != null) probe.disconnect();
        }
        // An HTML reply fails only for a link without a media extension; a link ending in .mp4 is
        // downloaded whatever type the server claims.
        if (contentType.startsWith("text/html") && !isMediaFileUrl(mediaUrl)) {
            throw new IOException("The link leads to a web page, not a media file");
        }
        if (!isMediaFileUrl(mediaUrl)) {
            String typeExt = extensionOfMimeType(contentType);
            if (!typeExt.isEmpty() && info.fileName != null && !info.fileName.toLowerCase(Locale.US).endsWith(typeExt)) {
                info.fileName = replaceExtension(info.fileName, typeExt);
                info.fileExtension = typeExt;
                info.fileMimeType = mimeTypeOf(typeExt);
            }
        }

        File dir = getDownloadDirectory(context);
        File part = null;
        // The saved partial file is reused only when the record has one, the server serves ranges
        // and the stored size equals the new total, so a file that changed size on the server
        // starts over.
        if (info.ytdlpTempOutputPath != null && !info.ytdlpTempOutputPath.isEmpty() && ranges && info.fileSize == total) {
            part = new File(info.ytdlpTempOutputPath);
        }
        // A fresh start clears the chunk plan so downloadChunked builds a new one, and deletes any
        // leftover file of the same name.
        if (part == null || !part.exists()) {
            part = new File(dir, info.fileName + ".part");
            info.partStartingPoint = null;
            if (part.exists()) part.delete();
        }
        // Stored so a later resume can continue this file and a cancel can delete it.
        info.ytdlpTempOutputPath = part.getAbsolutePath();
        info.fileSize = Math.max(0L, total);
        info.isFileSizeUnknown = total <= 0;
        info.isResumeSupported = ranges;
        if (total > 0) info.fileSizeInFormat = formatBytes(total);
        info.realtimeSpeedInFormat = "Starting...";
        saveAndNotify(job, info);

        int threads = DownloaderUtils.getThreadCount(context);
        int limitMbps = DownloaderUtils.getSpeedLimitMbps(context);
        boolean complete;
        // Parallel ranges need range support, at least 2 MiB, more than one thread in the settings
        // and no speed cap, which only downloadStream enforces. A 1.5 MiB file or a 2 MB/s cap
        // takes the single stream.
        if (ranges && total >= 2L * 1024 * 1024 && threads > 1 && limitMbps <= 0) {
            complete = downloadChunked(context, job, info, finalUrl, referer, cookie, part, total, threads);
        } else {
            complete = downloadStream(context, job, info, finalUrl, referer, cookie, part, total, ranges, limitMbps);
        }
        if (!complete) return false;

        // uniqueFile keeps an existing file from being overwritten. renameTo can fail, for example
        // across file systems, so the file is then copied and the partial removed.
        File target = uniqueFile(dir, info.fileName);
        if (!part.renameTo(target)) {
            copyFile(part, target);
            part.delete();
        }
        finishDownload(context, job, info, target);
        return true;
    }

    /**
     * Splits the file into up to threads ranges of at least 1 MiB, each fetched by a
     * {@link ChunkDownloader}; a saved plan of the same file is continued where each range stopped.
     */
    public boolean downloadChunked(Context context, DownloadJob job, DownloadInfo info, String url, String referer, String cookie, File part, long total, int threads) throws Exception {
        long[] starts = info.partStartingPoint;
        long[] ends = info.partEndingPoint;
        long[] done = info.partsDownloadedByte;
        // A saved plan is continued only when its three arrays have the same non-zero length, its
        // last range ends at total - 1 (the same file size) and the partial file still exists.
        boolean resume = starts != null && ends != null && done != null && starts.length > 0
                && starts.length == ends.length && starts.length == done.length
                && ends[ends.length - 1] == total - 1 && part.exists();
        if (!resume) {
            // Ranges = max(1, min(threads, whole MiB in the file)). For 3,500,000 bytes and 4
            // threads: 3 ranges of 1,166,666 bytes starting at 0, 1,166,666 and 2,333,332, with
            // the last one ending at 3,499,999 so it also takes the two leftover bytes.
            int count = (int) Math.max(1L, Math.min(threads, total / (1024L * 1024L)));
            starts = new long[count];
            ends = new long[count];
            done = new long[count];
            long size = total / count;
            for (int i = 0; i < count; i++) {
                starts[i] = i * size;
                ends[i] = i == count - 1 ? total - 1 : (i + 1) * size - 1;
            }
        }
        int count = starts.length;
        long[] sizes = new long[count];
        // Ranges are inclusive, hence the + 1.
        for (int i = 0; i < count; i++) sizes[i] = ends[i] - starts[i] + 1;
        info.partStartingPoint = starts;
        info.partEndingPoint = ends;
        info.partChunkSizes = sizes;
        info.partsDownloadedByte = done;
        info.partProgressPercentage = new int[count];
        info.isMultiThreadSupported = true;

        AtomicBoolean failed = new AtomicBoolean(false);
        AtomicLong[] progress = new AtomicLong[count];
        AtomicLong totalDownloaded = new AtomicLong(0L);
        // Only unfinished ranges are counted and launched. With none left the latch starts at
        // zero, the first await returns at once and the method reports success.
        int pending = 0;
        for (int i = 0; i < count; i++) {
            progress[i] = new AtomicLong(0L);
            if (done[i] < sizes[i]) pending++;
        }
        AtomicInteger activeThreads = new AtomicInteger(pending);
        CountDownLatch latch = new CountDownLatch(pending);
        long base = 0L;
        // base holds the bytes saved in earlier sessions; totalDownloaded counts only this
        // session's bytes.
        for (long d : done) base += d;
        for (int i = 0; i < count; i++) {
            if (done[i] >= sizes[i]) continue;
            // Each unfinished range is fetched from its resume offset, start plus the bytes
            // already saved, for the bytes it still lacks.
            chunkExecutor.execute(new ChunkDownloader(sizes[i] - done[i], failed, job, starts[i] + done[i], url, context,
                    ends[i], referer, cookie, i, part, progress, totalDownloaded, activeThreads, latch));
        }

        // Seeded with base, so the first speed reading does not count bytes from earlier sessions.
        long[] speedState = {System.currentTimeMillis(), base};
        while (true) {
            try {
                // Wakes every 500 ms to publish progress and leaves the loop once every launched
                // range has counted down.
                if (latch.await(500, TimeUnit.MILLISECONDS)) break;
            } catch (InterruptedException e) {
                // A pause or cancel interrupts this thread; the chunks see the job's flags and stop.
                e.getMessage();
            }
            for (int i = 0; i < count; i++) {
                // Per-range percent. A 1,000,000-byte range with 200,000 bytes saved before and
                // 300,000 this session shows 50.
                info.partProgressPercentage[i] = (int) ((done[i] + progress[i].get()) * 100 / Math.max(1L, sizes[i]));
            }
            info.activeThreadCount = activeThreads.get();
            publishProgress(context, job, info, base + totalDownloaded.get(), total, speedState);
        }
        // The per-range totals are written back, so a pause lets a resume continue each range
        // where it stopped.
        long[] saved = new long[count];
        for (int i = 0; i < count; i++) {
            saved[i] = done[i] + progress[i].get();
            info.partProgressPercentage[i] = (int) (saved[i] * 100 / Math.max(1L, sizes[i]));
        }
        info.partsDownloadedByte = saved;
        info.downloadedByte = base + totalDownloaded.get();
        info.downloadedByteInFormat = formatBytes(info.downloadedByte);
        // failed is set by a range that gave up; after a pause or cancel that counts as a stop,
        // otherwise the download fails.
        if (!failed.get()) return true;
        if (job.paused || job.cancelled) return false;
        throw new IOException("Connection lost while downloading");
    }

    /**
     * One connection, continuing a partial file when the server serves ranges; up to four tries.
     * A speed cap above 0 MB/s is kept by sleeping between reads.
     */
    public boolean downloadStream(Context context, DownloadJob job, DownloadInfo info, String url, String referer, String cookie, File part, long total, boolean ranges, int limitMbps) throws Exception {
        // A file saved in parallel ranges has gaps, so one stream starts it over.
        if (info.partStartingPoint != null) part.delete();
        // One stream writes a single contiguous file, so the chunk plan is dropped.
        info.partStartingPoint = null;
        info.partEndingPoint = null;
        info.partsDownloadedByte = null;
        info.activeThreadCount = 1;
        IOException last = null;
        long[] speedState = {System.currentTimeMillis(), 0L};
        for (int attempt = 0; attempt < 4; attempt++) {
            if (job.paused || job.cancelled) return false;
            // Only with range support is the partial file continued; otherwise each attempt starts
            // from byte 0.
            long existing = ranges && part.exists() ? part.length() : 0L;
            // A file that already holds every byte needs no request.
            if (total > 0 && existing >= total) return true;
            HttpURLConnection connection = null;
            try {
                connection = openConnection(context, url, referer, cookie);
                // For 3,000,000 bytes on disk this asks for "bytes=3000000-".
                if (existing > 0) connection.setRequestProperty("Range", "bytes=" + existing + "-");
                int code = connection.getResponseCode();
                boolean append;
                // A 206 to a range request appends; a 200, or a 206 with no offset asked,
                // overwrites the file from the start.
                if (code == 206 && existing > 0) {
                    append = true;
                } else if (code == 200 || code == 206) {
                    // A full reply starts at byte 0, so it replaces what the file holds.
                    append = false;
                    existing = 0L;
                } else {
                    throw new IOException("Server replied HTTP " + code);
                }
                long downloaded = existing;
                speedState[1] = downloaded;
                long windowStart = System.currentTimeMillis();
                long windowBytes = 0L;
                // The cap in bytes per second: 2 MB/s gives 2 × 1,048,576 = 2,097,152.
                long bytesPerSecond = limitMbps > 0 ? limitMbps * 1024L * 1024L : 0L;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, append)) {
                    byte[] buffer = new byte[65536];
                    int read;
                    while (true) {
                        if (job.paused || job.cancelled) return false;
                        read = in.read(buffer);
                        if (read == -1) break;
                        out.write(buffer, 0, read);
                        downloaded += read;
                        windowBytes += read;
                        if (bytesPerSecond > 0) {
                            // How far the reads are ahead of the cap: the time the bytes read so
                            // far should have taken minus the time they did take. At a 1 MB/s cap,
                            // 524,288 bytes read in 200 ms give 500 - 200 = 300 ms of sleep.
                            long ahead = windowBytes * 1000L / bytesPerSecond - (System.currentTimeMillis() - windowStart);
                            if (ahead > 0) Thread.sleep(ahead);
                        }
                        // Progress is published at most every 500 ms, timed by publishProgress's
                        // own last call.
                        if (System.currentTimeMillis() - speedState[0] >= 500) {
                            publishProgress(context, job, info, downloaded, total, speedState);
                        }
                    }
                }
                // A stream that ends short of a known size throws, so the next attempt continues
                // or restarts it.
                if (total > 0 && downloaded < total) {
                    throw new IOException("Connection closed after " + formatBytes(downloaded) + " of " + formatBytes(total));
                }
                // An unknown size becomes known from the bytes actually received.
                if (total <= 0) {
                    info.fileSize = downloaded;
                    info.fileSizeInFormat = formatBytes(downloaded);
                }
                info.downloadedByte = downloaded;
                return true;
            } catch (IOException e) {
                last = e;
                if (job.paused || job.cancelled) return false;
                // Without ranges and with a known size the partial bytes are removed, since the
                // next attempt starts from byte 0 anyway.
                if (!ranges && total > 0) {
                    // Without ranges a retry starts over, so the partial bytes are dropped.
                    part.delete();
                }
                try {
                    // The wait grows by 500 ms per attempt: 500, 1000, 1500 and 2000 ms.
                    Thread.sleep((attempt + 1) * 500L);
                } catch (InterruptedException interrupted) {
                    if (job.paused || job.cancelled) return false;
                }
            } finally {
                if (connection != null) connection.disconnect();
            }
        }
        // All four attempts failed; the last error is the one reported.
        throw last != null ? last : new IOException("Download failed");
    }

    /**
     * Fills the record from a byte count and saves, notifies and updates the notification, unless
     * the job has been paused or cancelled meanwhile. speedState holds the time and byte count of
     * the previous call.
     */
    public void publishProgress(Context context, DownloadJob job, DownloadInfo info, long downloaded, long total, long[] speedState) {
        // After a pause or cancel this returns at once, so a late update cannot overwrite the
        // paused or cancelled state.
        if (job.paused || job.cancelled) return;
        long now = System.currentTimeMillis();
        long elapsed = now - speedState[0];
        if (elapsed > 0) {
            // Speed over the interval since the previous call: 1,048,576 bytes in 500 ms gives
            // 2,097,152 B/s, shown as "2.0 MB/s".
            long speed = Math.max(0L, (downloaded - speedState[1]) * 1000L / elapsed);
            info.realtimeSpeed = speed;
            info.realtimeSpeedInFormat = formatBytes(speed) + "/s";
            if (speed > info.maxSpeed) {
                info.maxSpeed = speed;
                info.maxSpeedInFormat = formatBytes(speed) + "/s";
            }
            if (speed > 0 && total > 0) {
                // Seconds left = bytes left / speed: 10 MiB left at 2 MiB/s gives 5, shown as
                // "00:05".
                info.remainingTimeInSec = Math.max(0L, total - downloaded) / speed;
                info.remainingTimeInFormat = formatRemainingTime(info.remainingTimeInSec);
            }
        }
        speedState[0] = now;
        speedState[1] = downloaded;
        info.downloadStatus = 1;
        info.downloadedByte = downloaded;
        // Capped at 99, so only finishDownload shows 100.
        int percent = total > 0 ? (int) Math.min(99L, downloaded * 100L / total) : 0;
        info.progressPercentage = percent;
        updateProgressDetails(info, percent);
        DownloadsInfoRepo.save(info);
        notifyUpdated(info);
        DownloadForegroundService.showProgressNotification(percent, context, info.fileName, info.realtimeSpeedInFormat, false);
    }

    public static HttpURLConnection openConnection(Context context, String url, String referer, String cookie) throws IOException {
        // The connection comes from DownloaderUtils with the user's proxy setting.
        HttpURLConnection connection = DownloaderUtils.openProxiedConnection(new URL(url), context);
        // A stalled connect or read throws a timeout, which is an IOException, so downloadStream
        // retries it.
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(35000);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("User-Agent", USER_AGENT);
        connection.setRequestProperty("Accept", "*/*");
        if (referer != null && !referer.isEmpty()) connection.setRequestProperty("Referer", referer);
        if (cookie != null && !cookie.isEmpty()) connection.setRequestProperty("Cookie", cookie);
        return connection;
    }

    // ------------------------------------------------------------------------------------------
    // yt-dlp
    // ------------------------------------------------------------------------------------------

    /**
     * Runs yt-dlp for url in a work folder of the cache, then moves the result into the download
     * folder. Returns false when stopped by a pause or cancel.
     */
    public boolean runYtDlp(Context context, DownloadJob job, DownloadInfo info, String url, String referer, String cookie, boolean applyMetadata) throws Exception {
        // yt-dlp writes into this cache folder; only the finished file is moved out to the
        // download folder.
        File work = new File(context.getCacheDir(), "ytdlp_work");
        if (!work.isDirectory()) work.mkdirs();
        // Every output and side file of this run starts with this key, which is how the result is
        // found below.
        String fileKey = "eva_" + Math.abs(job.jobId);
        boolean audioOnly = isAudioFormat(info.ytdlpExecutionCommand);
        int threads = DownloaderUtils.getThreadCount(context);

        File cookieFile = null;
        // The browser's Cookie header becomes a Netscape cookie file for .instagram.com, from
        // which the resolver builds the file passed to yt-dlp as --cookies.
        if (InstagramResolver.isInstagramUrl(url)) {
            File browserCookies = writeCookieFile(new File(context.getCacheDir(), fileKey + "_browser_cookies.txt"), cookie, ".instagram.com");
            cookieFile = InstagramResolver.exportCookieFile(context.getCacheDir(), fileKey, browserCookies, url);
        }
        YoutubeDLRequest request = buildYtDlpRequest(context, url, info.ytdlpExecutionCommand, work, fileKey, cookieFile, referer, cookie);
        info.ytdlpStatusInfo = "running";
        info.activeThreadCount = threads;
        long[] lastUpdate = {0L};
        // The reporter chosen by applyMetadata gets the work folder and key, which readMetadata
        // needs to read the info file; the other reporter only throttles progress updates.
        Function3 callback = applyMetadata
                ? new DownloadProgressReporter(this, job, new boolean[]{false}, work, fileKey, info, audioOnly, context, threads, lastUpdate)
                : new ThrottledProgressReporter(this, job, info, threads, lastUpdate);
        // Blocks until yt-dlp exits. The job's tag lets cancelDownload destroy the process, after
        // which the flags turn the result into a stop.
        YoutubeDLResponse response = YoutubeDL.getInstance().execute(request, job.tag, callback);
        if (job.paused || job.cancelled) return false;
        // Only the last line of stderr becomes the message: "WARNING: x\nERROR: y" gives "ERROR:
        // y".
        if (response.getExitCode() != 0) {
            String err = response.getErr() != null ? response.getErr().trim() : "";
            int lastLine = err.lastIndexOf('\n');
            info.isYtdlpErrorFound = true;
            info.ytdlpErrorMessage = lastLine >= 0 ? err.substring(lastLine + 1) : err;
            throw new IOException(info.ytdlpErrorMessage.isEmpty() ? "yt-dlp failed" : info.ytdlpErrorMessage);
        }
        File output = null;
        File[] files = work.listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                String lower = name.toLowerCase(Locale.US);
                // Only files named key.something count; the info file, partial and temporary
                // files, thumbnails and subtitle files are skipped.
                if (!name.startsWith(fileKey + ".") || lower.endsWith(".json") || lower.endsWith(".part")
                        || lower.endsWith(".ytdl") || lower.endsWith(".temp") || lower.endsWith(".jpg")
                        || lower.endsWith(".webp") || lower.endsWith(".png") || lower.endsWith(".vtt") || lower.endsWith(".srt")) {
                    continue;
                }
                // When several candidates remain, the largest is taken as the media file.
                if (output == null || f.length() > output.length()) output = f;
            }
        }
        if (output == null) throw new IOException("yt-dlp finished without a file");
        // The candidates all start with the key and a dot, so lastIndexOf always finds one. The
        // extension keeps its dot and is lowercased.
        String ext = output.getName().substring(output.getName().lastIndexOf('.')).toLowerCase(Locale.US);
        // The record keeps its stem and takes yt-dlp's real extension, so "Clip.mp4" becomes
        // "Clip.mp3" after audio extraction.
        info.fileName = replaceExtension(info.fileName, ext);
        info.fileExtension = ext;
        info.fileMimeType = mimeTypeOf(ext);
        File target = uniqueFile(getDownloadDirectory(context), info.fileName);
        if (!output.renameTo(target)) {
            copyFile(output, target);
            output.delete();
        }
        new File(work, fileKey + ".info.json").delete();
        finishDownload(context, job, info, target);
        return true;
    }

    /**
     * The yt-dlp command for a format label: MP3 labels extract audio at 128 or 320 kbps, video
     * labels pick the best MP4 up to the label's height (480, 720, 1080 or 2160). The user's
     * proxy, speed cap, thread count and media options (cover art, subtitles, SponsorBlock) are
     * applied; the output goes to workDir/fileKey.ext next to fileKey.info.json.
     */
    public static YoutubeDLRequest buildYtDlpRequest(Context context, String url, String formatLabel, File workDir, String fileKey, File cookieFile, String referer, String cookie) {
        YoutubeDLRequest request = new YoutubeDLRequest(url);
        SharedPreferences prefs = context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE);
        boolean embedThumbnail = prefs.getBoolean("embed_metadata_thumbnail", true);
        // One item only, even for a link that also names a playlist; the output file keeps the
        // download time; the info file is written for readMetadata.
        request.addOption("--no-playlist");
        request.addOption("--no-mtime");
        request.addOption("--write-info-json");
        request.addOption("-o", new File(workDir, fileKey + ".%(ext)s").getAbsolutePath());
        if (isAudioFormat(formatLabel)) {
            request.addOption("-f", "bestaudio/best");
            request.addOption("-x");
            request.addOption("--audio-format", "mp3");
            // "320" anywhere in the label gives 320K, anything else 128K.
            request.addOption("--audio-quality", formatLabel != null && formatLabel.contains("320") ? "320K" : "128K");
            if (embedThumbnail) {
                request.addOption("--embed-thumbnail");
                request.addOption("--embed-metadata");
            }
        } else {
            int height = heightOf(formatLabel);
            // Tried in order: MP4 video up to the height with M4A audio, a single MP4 file up to
            // the height, any video up to the height with any audio, any single file up to the
            // height, then the best there is. A "1080p" label gives 1080.
            request.addOption("-f", "bv*[height<=" + height + "][ext=mp4]+ba[ext=m4a]/b[height<=" + height + "][ext=mp4]/bv*[height<=" + height + "]+ba/b[height<=" + height + "]/b");
            request.addOption("--merge-output-format", "mp4");
            if (embedThumbnail) request.addOption("--embed-thumbnail");
            if (prefs.getBoolean("embed_subtitles", false)) request.addOption("--embed-subs");
            if (prefs.getBoolean("sponsorblock_remove_enabled", false)) request.addOption("--sponsorblock-remove", "sponsor");
        }
        int threads = DownloaderUtils.getThreadCount(context);
        // -N is passed only when more than one thread is set.
        if (threads > 1) request.addOption("-N", threads);
        String proxy = DownloaderUtils.getProxyUrl(context);
        if (!proxy.isEmpty()) request.addOption("--proxy", proxy);
        int limit = DownloaderUtils.getSpeedLimitMbps(context);
        // A cap of 2 becomes "2M".
        if (limit > 0) request.addOption("--limit-rate", limit + "M");
        if (referer != null && !referer.isEmpty()) request.addOption("--referer", referer);
        // An existing cookie file is preferred; otherwise the raw Cookie header is sent.
        if (cookieFile != null && cookieFile.exists()) {
            request.addOption("--cookies", cookieFile.getAbsolutePath());
        } else if (cookie != null && !cookie.isEmpty()) {
            request.addOption("--add-header", "Cookie:" + cookie);
        }
        return request;
    }

    /**
     * Writes a Netscape cookie file for domain from a Cookie header; null when there is nothing to
     * write.
     */
    public static File writeCookieFile(File file, String cookieHeader, String domain) {
        // A blank header writes nothing and gives null, so the caller passes no cookie file.
        if (cookieHeader == null || cookieHeader.trim().isEmpty()) return null;
        StringBuilder sb = new StringBuilder("# Netscape HTTP Cookie File\n");
        // Each "name=value" pair becomes one line; a token with no name before "=" is skipped.
        // "a=1; b=2=3" gives a with 1 and b with "2=3", since only the first "=" splits.
        for (String token : cookieHeader.split(";")) {
            int eq = token.indexOf('=');
            if (eq <= 0) continue;
            sb.append(domain).append("\tTRUE\t/\tTRUE\t2147483647\t")
                    .append(token.substring(0, eq).trim()).append('\t').append(token.substring(eq + 1).trim()).append('\n');
        }
        // A failed write gives null instead of a half-written file's path.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Title and thumbnail from the info JSON yt-dlp writes next to its output (key.info.json):
     * tag = title, message = thumbnail; both "" while the file is not there yet.
     */
    public static TaggedMessage readMetadata(File dir, String key) {
        File json = new File(dir, key + ".info.json");
        if (!json.isFile()) return new TaggedMessage("", "");
        try (Reader reader = new InputStreamReader(new FileInputStream(json), StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            if (root.isJsonObject()) {
                JsonObject obj = root.getAsJsonObject();
                String title = MediaExtractor.getJsonString(obj, "title");
                // Falls back to fulltitle when title is missing or empty.
                if (title.isEmpty()) title = MediaExtractor.getJsonString(obj, "fulltitle");
                return new TaggedMessage(title, MediaExtractor.getJsonString(obj, "thumbnail"));
            }
        } catch (Throwable e) {
            // A file still being written reads as not there yet.
            e.getMessage();
        }
        return new TaggedMessage("", "");
    }

    // ------------------------------------------------------------------------------------------
    // End states
    // ------------------------------------------------------------------------------------------

    /**
     * Moves the finished file into a custom storage folder when one is chosen, then marks the
     * record completed, announces it and counts it for the reward gate.
     */
    public void finishDownload(Context context, DownloadJob job, DownloadInfo info, File file) {
        // The record first points at the file in the default folder; the fields are replaced below
        // when the file moves to custom storage.
        info.fileName = file.getName();
        info.fileSize = file.length();
        info.finalFilePath = file.getAbsolutePath();
        info.fileDirectory = file.getParent();
        info.fileDirectoryURI = "";
        // With a custom storage folder the file is copied into a new document there, the record
        // keeps its content URI and the local copy is deleted. If createFile gives no document,
        // the file stays where it is.
        Uri tree = DownloaderUtils.getCustomStorageUri(context);
        if (tree != null) {
            try {
                DocumentFile folder = DocumentFile.fromTreeUri(context, tree);
                DocumentFile doc = folder != null ? folder.createFile(mimeTypeOf(info.fileExtension != null ? info.fileExtension : ""), file.getName()) : null;
                if (doc != null) {
                    try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(doc.getUri())) {
                        byte[] buffer = new byte[65536];
                        int read;
                        while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
                    }
                    info.fileDirectoryURI = doc.getUri().toString();
                    info.finalFilePath = "";
                    info.fileDirectory = DownloaderUtils.getStorageDisplayPath(context);
                    file.delete();
                }
            } catch (Throwable e) {
                // The file stays in the default folder.
                e.getMessage();
            }
        } else {
            try {
                // Scanned so media apps see the file in the default folder.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            } catch (Throwable e) {
                e.getMessage();
            }
        }
        long now = System.currentTimeMillis();
        // Status 4 and the completed text fields; the byte counts now come from the finished
        // file's length.
        info.downloadStatus = 4;
        info.isComplete = true;
        info.isRunning = false;
        info.isWaitingForNetwork = false;
        info.downloadedByte = info.fileSize;
        info.downloadedByteInFormat = formatBytes(info.fileSize);
        info.fileSizeInFormat = formatBytes(info.fileSize);
        info.remainingBytes = 0L;
        info.progressPercentage = 100L;
        info.progressPercentageInFormat = "100%";
        info.realtimeSpeedInFormat = "Completed";
        info.remainingTimeInSec = 0L;
        info.remainingTimeInFormat = "00:00";
        info.userAlertMessage = "";
        info.ytdlpTempOutputPath = "";
        info.completedTimeDate = now;
        info.completedTimeDateInFormat = formatDate(now);
        if (info.partProgressPercentage != null) Arrays.fill(info.partProgressPercentage, 100);
        // Average speed = bytes × 1000 / ms: 10,485,760 bytes in 5,000 ms gives 2,097,152, shown
        // as "2.0 MB/s".
        if (info.startTimeDate > 0 && now > info.startTimeDate) {
            info.timeSpentInMilliSec = now - info.startTimeDate;
            info.timeSpentInFormat = formatRemainingTime(info.timeSpentInMilliSec / 1000L);
            info.averageSpeed = info.fileSize * 1000L / info.timeSpentInMilliSec;
            info.averageSpeedInFormat = formatBytes(info.averageSpeed) + "/s";
        }
        DownloadsInfoRepo.save(info);
        notifyUpdated(info);
        DownloadForegroundService.showDownloadCompleteNotification(context, info.fileName);
        // Each completed download is counted for the reward gate.
        RewardAdGate.recordCompletion(context);
    }

    /**
     * Records the state a pause or cancel left, unless a newer job has taken over the record.
     */
    public void handleStopped(DownloadJob job, DownloadInfo info) {
        if (job.cancelled) {
            markCancelled(info);
            deleteTempFile(info);
        } else {
            markPaused(info);
        }
        // Skipped when a newer job owns the id, so the stopped job's paused or cancelled state
        // cannot overwrite the newer job's progress.
        DownloadJob current = activeJobs.get(job.jobId);
        if (current == null || current == job) {
            DownloadsInfoRepo.save(info);
            notifyUpdated(info);
        }
    }

    public void markFailed(Context context, DownloadJob job, DownloadInfo info, Throwable error) {
        // Falls back to the exception's class name: a SocketTimeoutException without a message
        // gives "SocketTimeoutException".
        String message = error.getMessage() != null && !error.getMessage().trim().isEmpty() ? error.getMessage().trim() : error.getClass().getSimpleName();
        info.downloadStatus = 3;
        info.isRunning = false;
        info.isComplete = false;
        info.realtimeSpeedInFormat = "Failed";
        info.remainingTimeInFormat = "--:--";
        info.userAlertMessage = message;
        info.downloadStatusInfo = message;
        // The same guard as in handleStopped: a newer job's record is not overwritten with this
        // failure.
        DownloadJob current = activeJobs.get(job.jobId);
        if (current == null || current == job) {
            DownloadsInfoRepo.save(info);
            notifyUpdated(info);
        }
    }

    /**
     * The chunk plan and partial file path are kept, so a resume continues from the saved bytes.
     */
    public static void markPaused(DownloadInfo info) {
        info.downloadStatus = 2;
        info.isRunning = false;
        info.isComplete = false;
        info.realtimeSpeedInFormat = "Paused";
        info.userAlertMessage = "Paused";
    }

    /**
     * The chunk plan is cleared, so a retry of a cancelled record builds a new one.
     */
    public static void markCancelled(DownloadInfo info) {
        info.downloadStatus = 3;
        info.isRunning = false;
        info.isComplete = false;
        info.realtimeSpeedInFormat = "Cancelled";
        info.remainingTimeInFormat = "--:--";
        info.userAlertMessage = "Cancelled";
        info.partStartingPoint = null;
        info.partEndingPoint = null;
        info.partsDownloadedByte = null;
    }

    public static void deleteTempFile(DownloadInfo info) {
        // The path is cleared after deleting, so a later call finds nothing to delete.
        if (info.ytdlpTempOutputPath != null && !info.ytdlpTempOutputPath.isEmpty()) {
            new File(info.ytdlpTempOutputPath).delete();
            info.ytdlpTempOutputPath = "";
        }
    }

    public void saveAndNotify(DownloadJob job, DownloadInfo info) {
        // Nothing is written after a pause or cancel, so the stopped state stays.
        if (job.paused || job.cancelled) return;
        DownloadsInfoRepo.save(info);
        notifyUpdated(info);
    }

    public static void fillMissingMetadata(DownloadInfo info, String title, String thumb) {
        // A thumbnail is only added when the record has none and the value is an http link.
        if ((info.thumbnailUrl == null || info.thumbnailUrl.isEmpty()) && thumb != null && thumb.startsWith("http")) {
            info.thumbnailUrl = thumb;
        }
        // A title only replaces a generated "EvA_" name: "EvA_123.mp4" with title "My Clip" and
        // extension ".mp4" gives "My Clip.mp4".
        if (title != null && !title.trim().isEmpty() && info.fileName != null && info.fileName.startsWith("EvA_")) {
            info.fileName = buildFileName(title, info.fileExtension != null && !info.fileExtension.isEmpty() ? info.fileExtension : ".mp4");
        }
    }

    // ------------------------------------------------------------------------------------------
    // Files
    // ------------------------------------------------------------------------------------------

    /**
     * Download/&lt;the user's subfolder&gt; on shared storage; the app's own external (or
     * internal) files folder when that cannot be written.
     */
    public static File getDownloadDirectory(Context context) {
        // Tried in order: the public Download folder, then the app's external files Download
        // folder, then files/downloads in internal storage, each with the user's subfolder.
        String subfolder = DownloaderUtils.getDownloadSubfolder(context);
        File dir = null;
        try {
            File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (base != null) dir = new File(base, subfolder);
        } catch (Throwable e) {
            e.getMessage();
        }
        // The public folder is dropped when it cannot be created or written, for example without
        // storage permission.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            File external = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            dir = new File(external != null ? external : new File(context.getFilesDir(), "downloads"), subfolder);
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * dir/name, or dir/name (1), (2)... before the extension when that file exists.
     */
    public static File uniqueFile(File dir, String name) {
        // With "a.mp4" and "a (1).mp4" present, "a.mp4" gives "a (2).mp4". A name whose only dot
        // is its first character is treated as having no extension.
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, stem + " (" + i + ")" + ext);
        }
        return file;
    }

    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[65536];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        }
    }

    /**
     * A file name from a title: characters no file system accepts become spaces, whitespace is
     * collapsed, the stem is cut to 120 characters and ext is added unless the title already ends
     * with it. A blank title gives "EvA_" and the current time.
     */
    public static String buildFileName(String title, String ext) {
        // The extension gets a leading dot when missing: "mp4" gives ".mp4"; null gives "".
        String extension = ext == null ? "" : (ext.isEmpty() || ext.startsWith(".") ? ext : "." + ext);
        // 'A/B: "C"  ' gives "A B C": each run of forbidden characters becomes a space, then
        // whitespace runs collapse and the ends are trimmed.
        String stem = title == null ? "" : title.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]+", " ").replaceAll("\\s+", " ").trim();
        // A title that already ends with the extension loses it before it is added back:
        // "clip.mp4" with ".mp4" gives "clip.mp4", not "clip.mp4.mp4".
        if (!extension.isEmpty() && stem.toLowerCase(Locale.US).endsWith(extension.toLowerCase(Locale.US))) {
            stem = stem.substring(0, stem.length() - extension.length()).trim();
        }
        while (stem.startsWith(".")) stem = stem.substring(1).trim();
        // The 120-character cut applies to the stem only; the extension is added after it.
        if (stem.length() > 120) stem = stem.substring(0, 120).trim();
        // fillMissingMetadata recognizes this "EvA_" prefix and later replaces such names with a
        // real title.
        if (stem.isEmpty()) stem = "EvA_" + System.currentTimeMillis();
        return stem + extension;
    }

    /**
     * ext is expected with its dot. "a.b.mkv" with ".mp4" gives "a.b.mp4"; a name without a dot
     * gets ext appended; an empty name gets a generated "EvA_" name.
     */
    public static String replaceExtension(String name, String ext) {
        if (name == null || name.isEmpty()) return buildFileName("", ext);
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        return stem + ext;
    }

    // ------------------------------------------------------------------------------------------
    // Progress text
    // ------------------------------------------------------------------------------------------

    /**
     * Reads a yt-dlp progress line ("[download]  42.0% of ~ 10.50MiB at  1.20MiB/s ETA 00:07")
     * into the record: total and downloaded bytes, live speed and remaining time. Other lines only
     * set the thread count.
     */
    public static void applyProgressLine(int threads, DownloadInfo info, String line) {
        // Set first, so even lines that are not progress lines update the thread count.
        info.activeThreadCount = threads;
        if (line == null) return;
        Matcher m = PROGRESS_LINE.matcher(line);
        if (!m.find()) return;
        try {
            double percent = Double.parseDouble(m.group(1));
            // Total = number × unit: "10.50MiB" gives 10.5 × 1,048,576 = 11,010,048 bytes, and
            // 42.0% of that gives 4,624,220 downloaded bytes.
            long total = (long) (Double.parseDouble(m.group(2)) * unitFactor(m.group(3)));
            if (total > 0) {
                info.fileSize = total;
                info.fileSizeInFormat = formatBytes(total);
                info.downloadedByte = (long) (total * percent / 100.0);
                info.downloadedByteInFormat = formatBytes(info.downloadedByte);
            }
            if (m.group(4) != null) {
                long speed = (long) (Double.parseDouble(m.group(4)) * unitFactor(m.group(5)));
                info.realtimeSpeed = speed;
                info.realtimeSpeedInFormat = formatBytes(speed) + "/s";
            }
            if (m.group(6) != null) {
                info.remainingTimeInFormat = m.group(6);
            }
        } catch (NumberFormatException e) {
            // A number that does not parse leaves the fields already set from the earlier groups.
            e.getMessage();
        }
    }

    public static double unitFactor(String unit) {
        // Only the first letter counts and every prefix is binary, so "KB" and "KiB" both give
        // 1024; a plain "B" gives 1.
        if (unit == null || unit.isEmpty()) return 1;
        switch (Character.toUpperCase(unit.charAt(0))) {
            case 'K':
                return 1024d;
            case 'M':
                return 1024d * 1024d;
            case 'G':
                return 1024d * 1024d * 1024d;
            case 'T':
                return 1024d * 1024d * 1024d * 1024d;
            default:
                return 1;
        }
    }

    /**
     * Fills the text fields that follow from percent and the byte counts, the time spent and the
     * average speed. Without a chunk plan every bar segment shows percent.
     */
    public static void updateProgressDetails(DownloadInfo info, int percent) {
        info.progressPercentageInFormat = percent + "%";
        // Remaining bytes are only known when the file size is known; they never go below zero.
        if (info.fileSize > 0) {
            info.fileSizeInFormat = formatBytes(info.fileSize);
            info.remainingBytes = Math.max(0L, info.fileSize - info.downloadedByte);
        }
        if (info.downloadedByte > 0) info.downloadedByteInFormat = formatBytes(info.downloadedByte);
        long now = System.currentTimeMillis();
        info.lastModifiedTimeDate = now;
        if (info.startTimeDate > 0 && now > info.startTimeDate) {
            info.timeSpentInMilliSec = now - info.startTimeDate;
            info.timeSpentInFormat = formatRemainingTime(info.timeSpentInMilliSec / 1000L);
            info.averageSpeed = info.downloadedByte * 1000L / info.timeSpentInMilliSec;
            info.averageSpeedInFormat = formatBytes(info.averageSpeed) + "/s";
        }
        // Without a chunk plan, the bar has one segment per active thread, each showing percent
        // clamped to 0–100: 4 threads at 37% give [37, 37, 37, 37].
        if (info.partStartingPoint == null) {
            int segments = Math.max(1, info.activeThreadCount);
            if (info.partProgressPercentage == null || info.partProgressPercentage.length != segments) {
                info.partProgressPercentage = new int[segments];
            }
            Arrays.fill(info.partProgressPercentage, Math.max(0, Math.min(100, percent)));
        }
    }

    /**
     * 1536 gives "1.5 KB", 5 * 1024 * 1024 gives "5.0 MB"; zero and below give "0 B".
     */
    public static String formatBytes(long bytes) {
        // Two decimals from 1 GB on: 1,610,612,736 bytes gives "1.50 GB".
        if (bytes <= 0) return "0 B";
        if (bytes < 1024) return bytes + " B";
        double kb = bytes / 1024.0;
        if (kb < 1024) return String.format(Locale.US, "%.1f KB", kb);
        double mb = kb / 1024.0;
        if (mb < 1024) return String.format(Locale.US, "%.1f MB", mb);
        return String.format(Locale.US, "%.2f GB", mb / 1024.0);
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on: 125 gives "02:05", 3725 gives "1:02:05".
     */
    public static String formatRemainingTime(long seconds) {
        // Negative input shows as "00:00".
        long s = Math.max(0L, seconds);
        long h = s / 3600;
        long m = (s % 3600) / 60;
        long sec = s % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, sec) : String.format(Locale.US, "%02d:%02d", m, sec);
    }

    public static String formatDate(long millis) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe and this runs on
        // several download threads; the device's time zone applies.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new java.util.Date(millis));
    }

    // ------------------------------------------------------------------------------------------
    // Links
    // ------------------------------------------------------------------------------------------

    /**
     * A clean http(s) link from what the user or a page gave: trimmed, a missing scheme added
     * ("www.x.com/v" gives "https://www.x.com/v"), app deep links resolved, anything after the
     * first whitespace dropped. Gives "" (never null) for text that is not a link.
     */
    public static String normalizeUrl(String url) {
        if (url == null) return "";
        String s = url.trim();
        while (!s.isEmpty() && "\"'<([".indexOf(s.charAt(0)) >= 0) s = s.substring(1).trim();
        s = s.replaceAll("[\"'>\\]]+$", "").trim();
        if (s.isEmpty()) return "";
        String lower = s.toLowerCase(Locale.US);
        // App links are handled before the whitespace cut, so resolveDeepLink sees the whole
        // trimmed text.
        if (isDeepLink(lower)) return resolveDeepLink(s);
        int space = indexOfWhitespace(s);
        if (space > 0) {
            s = s.substring(0, space);
            lower = s.toLowerCase(Locale.US);
        }
        if (lower.startsWith("//")) {
            s = "https:" + s;
        } else if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            // A schemeless text must look like a host name (with an optional port and path) to get
            // https added; any other scheme gives "".
            if (lower.contains("://") || !lower.matches("^[a-z0-9-]+(\\.[a-z0-9-]+)+(:\\d+)?([/?#].*)?$")) return "";
            s = "https://" + s;
        }
        int hostStart = s.indexOf("://") + 3;
        int hostEnd = hostStart;
        while (hostEnd < s.length() && "/?#".indexOf(s.charAt(hostEnd)) < 0) hostEnd++;
        String host = s.substring(hostStart, hostEnd);
        // User info before '@' is dropped before the host is checked.
        int at = host.lastIndexOf('@');
        if (at >= 0) host = host.substring(at + 1);
        if (host.isEmpty() || !(host.contains(".") || host.startsWith("localhost") || host.startsWith("["))) return "";
        return s;
    }

    /**
     * -1 when the text has no whitespace.
     */
    public static int indexOfWhitespace(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isWhitespace(s.charAt(i))) return i;
        }
        return -1;
    }

    /**
     * Expects lowercased input; normalizeUrl passes it that way.
     */
    public static boolean isDeepLink(String lower) {
        return lower.startsWith("vnd.youtube:") || lower.startsWith("intent://") || lower.startsWith("snssdk")
                || lower.startsWith("tiktok://") || lower.startsWith("musically://") || lower.startsWith("aweme://")
                || lower.startsWith("https://aweme/") || lower.startsWith("http://aweme/") || lower.startsWith("market://");
    }

    /**
     * The web page an app link stands for: vnd.youtube ids become m.youtube.com watch pages,
     * intent:// links give their browser fallback or their http(s) target, TikTok app links give
     * the video's www.tiktok.com page and market:// links the Play Store page. Web links come back
     * as they are; anything else gives "" (never null).
     */
    public static String resolveDeepLink(String url) {
        if (url == null) return "";
        String s = url.trim();
        String lower = s.toLowerCase(Locale.US);
        if (lower.startsWith("vnd.youtube:")) {
            String id = extractVideoId(s);
            // The fallback takes the text after the scheme, minus leading slashes, up to ?, #, &
            // or /, and accepts it only as exactly 11 id characters: "vnd.youtube:/ABCDEFGHIJK"
            // gives "ABCDEFGHIJK".
            if (id == null) {
                String rest = s.substring(12).replaceFirst("^/+", "");
                int cut = 0;
                while (cut < rest.length() && "?#&/".indexOf(rest.charAt(cut)) < 0) cut++;
                rest = rest.substring(0, cut);
                if (rest.matches("[A-Za-z0-9_-]{11}")) id = rest;
            }
            return id != null ? "https://m.youtube.com/watch?v=" + id : "";
        }
        if (lower.startsWith("intent://")) {
            int hash = s.indexOf("#Intent;");
            String rest = s.substring(9, hash >= 0 ? hash : s.length());
            String scheme = "";
            if (hash >= 0) {
                // A decoded http fallback URL is returned as soon as it is met, so it beats the
                // scheme parameter in whatever order the two appear.
                for (String param : s.substring(hash + 8).split(";")) {
                    if (param.startsWith("S.browser_fallback_url=")) {
                        try {
                            String fallback = URLDecoder.decode(param.substring(23), "UTF-8");
                            if (fallback.startsWith("http")) return fallback;
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    } else if (param.startsWith("scheme=")) {
                        scheme = param.substring(7).toLowerCase(Locale.US);
                    }
                }
            }
            if (scheme.equals("http") || scheme.equals("https")) return scheme + "://" + rest;
            if (!scheme.isEmpty()) {
                // Other schemes are rebuilt as their own app link and resolved again; only an http
                // result is used.
                String inner = scheme.equals("vnd.youtube") ? resolveDeepLink("vnd.youtube:" + rest) : resolveDeepLink(scheme + "://" + rest);
                if (inner.startsWith("http")) return inner;
            }
            String restLower = rest.toLowerCase(Locale.US);
            if (restLower.startsWith("www.youtube.com") || restLower.startsWith("m.youtube.com") || restLower.startsWith("youtube.com")
                    || restLower.startsWith("youtu.be") || restLower.startsWith("www.tiktok.com") || restLower.startsWith("vm.tiktok.com")) {
                return "https://" + rest;
            }
            return "";
        }
        if (lower.startsWith("market://")) {
            return "https://play.google.com/store/apps/" + s.substring(9);
        }
        if (lower.startsWith("snssdk") || lower.startsWith("tiktok://") || lower.startsWith("musically://")
                || lower.startsWith("aweme://") || lower.startsWith("https://aweme/") || lower.startsWith("http://aweme/")) {
            // A url= parameter holding a web link wins; otherwise an 8–25 digit id after detail/,
            // /video/ or an id parameter gives the video's web page.
            Matcher web = Pattern.compile("[?&]url=([^&]+)").matcher(s);
            if (web.find()) {
                try {
                    String target = URLDecoder.decode(web.group(1), "UTF-8");
                    if (target.startsWith("http")) return target;
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            Matcher id = Pattern.compile("(?:detail/|/video/|[?&](?:aweme_id|item_id|id)=)(\\d{8,25})").matcher(s);
            return id.find() ? "https://www.tiktok.com/@/video/" + id.group(1) : "";
        }
        // Web links come back unchanged; anything else gives "".
        if (lower.startsWith("http://") || lower.startsWith("https://")) return s;
        return "";
    }

    /**
     * The first link in free text, normalized; "" when there is none.
     */
    public static String extractFirstUrl(String text) {
        if (text == null) return "";
        Matcher m = Pattern.compile("((?:https?://|www\\.|intent://|vnd\\.youtube:)\\S+)", Pattern.CASE_INSENSITIVE).matcher(text);
        while (m.find()) {
            String candidate = m.group(1).replaceAll("[),.;\"'>\\]]+$", "");
            String normalized = normalizeUrl(candidate);
            if (!normalized.isEmpty()) return normalized;
        }
        return "";
    }

    /**
     * The 11-character YouTube video id of a watch, youtu.be, shorts, live or embed link (or a
     * vnd.youtube link); null when url has none.
     */
    public static String extractVideoId(String url) {
        if (url == null || url.isEmpty()) return null;
        Matcher m = YOUTUBE_ID.matcher(url);
        return m.find() ? m.group(1) : null;
    }

    /**
     * The list= value of a YouTube link, or url itself when it is a bare playlist id; null
     * otherwise.
     */
    public static String extractPlaylistId(String url) {
        if (url == null || url.isEmpty()) return null;
        String s = url.trim();
        // A bare playlist id is accepted without any host.
        if (BARE_PLAYLIST_ID.matcher(s).matches()) return s;
        String lower = s.toLowerCase(Locale.US);
        // list= only counts on a YouTube host.
        if (!lower.contains("youtube.com") && !lower.contains("youtu.be")) return null;
        Matcher m = PLAYLIST_ID.matcher(s);
        return m.find() ? m.group(1) : null;
    }

    public static boolean isSupportedScheme(String url) {
        if (url == null) return false;
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * A web link the downloader knows what to do with: a media page or a media file.
     */
    public static boolean isSupportedUrl(String url) {
        return isSupportedScheme(url) && (isMediaPageUrl(url) || isMediaFileUrl(url));
    }

    /**
     * A page of a site the extractors handle: a YouTube video or playlist, Instagram, or one of the
     * sites of {@link MediaExtractor}.
     */
    public static boolean isMediaPageUrl(String url) {
        if (!isSupportedScheme(url)) return false;
        // Any one of these is enough: a YouTube video or playlist id, an Instagram link or a
        // MediaExtractor site.
        return extractVideoId(url) != null || extractPlaylistId(url) != null
                || InstagramResolver.isInstagramUrl(url) || MediaExtractor.isSupportedUrl(url);
    }

    /**
     * A web link whose path ends with a media file extension (mp4, mp3, m3u8, ...).
     */
    public static boolean isMediaFileUrl(String url) {
        if (!isSupportedScheme(url)) return false;
        return !extensionOfPath(url).isEmpty();
    }

    public static boolean isStreamManifest(String url) {
        String lower = url == null ? "" : url.toLowerCase(Locale.US);
        // A plain substring test, so the marker also counts inside a query string.
        return lower.contains(".m3u8") || lower.contains(".mpd") || lower.contains("mpegurl");
    }

    public static boolean isAudioFormat(String formatLabel) {
        if (formatLabel == null) return false;
        // "MP3 320kbps" and "Audio" both count as audio.
        String lower = formatLabel.toLowerCase(Locale.US);
        return lower.contains("mp3") || lower.contains("audio");
    }

    /**
     * 480, 720, 1080 or 2160 from a format label ("4K" counts as 2160); 720 when it names none.
     */
    public static int heightOf(String formatLabel) {
        if (formatLabel == null) return 720;
        // Any 3–4 digit number before "p" is returned as it is: "1080p" gives 1080, "360p" gives
        // 360; "HD" gives 720.
        Matcher m = Pattern.compile("(\\d{3,4})p").matcher(formatLabel);
        if (m.find()) return Integer.parseInt(m.group(1));
        return formatLabel.toUpperCase(Locale.US).contains("4K") ? 2160 : 720;
    }

    /**
     * The media extension of a URL's path with its dot (".mp4"), or "" when it has none.
     */
    public static String extensionOfPath(String url) {
        if (url == null) return "";
        String path = url;
        int cut = path.length();
        int q = path.indexOf('?');
        int h = path.indexOf('#');
        if (q >= 0) cut = q;
        if (h >= 0 && h < cut) cut = h;
        path = path.substring(0, cut).toLowerCase(Locale.US);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash || dot < 0) return "";
        String ext = path.substring(dot + 1);
        for (String known : MEDIA_EXTENSIONS) {
            if (known.equals(ext)) return "." + ext;
        }
        return "";
    }

    /**
     * The extension a downloaded copy of url gets: its own media extension, ".mp4" for streams
     * and links without one.
     */
    public static String mediaExtensionOf(String url) {
        String ext = extensionOfPath(url);
        // Manifests and .ts segments are saved as MP4.
        if (ext.isEmpty() || ext.equals(".m3u8") || ext.equals(".mpd") || ext.equals(".ts")) return ".mp4";
        return ext;
    }

    /**
     * The decoded last path segment of url without its extension; "" when there is none.
     */
    public static String fileNameOf(String url) {
        if (url == null || !isSupportedScheme(url)) return "";
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        int h = path.indexOf('#');
        if (h >= 0) path = path.substring(0, h);
        int hostStart = path.indexOf("://") + 3;
        int slash = path.lastIndexOf('/');
        // A link with no path after its host gives "".
        if (slash < hostStart) return "";
        String name = path.substring(slash + 1);
        try {
            // An undecodable segment is kept as it is.
            name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            e.getMessage();
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0) name = name.substring(0, dot);
        return name.trim();
    }

    public static String mimeTypeOf(String ext) {
        String e = ext == null ? "" : ext.toLowerCase(Locale.US);
        // Unknown extensions, including .mp4, .m4v and .ts, give video/mp4.
        switch (e) {
            case ".mp3":
                return "audio/mpeg";
            case ".m4a":
            case ".aac":
                return "audio/mp4";
            case ".wav":
                return "audio/wav";
            case ".flac":
                return "audio/flac";
            case ".ogg":
            case ".opus":
                return "audio/ogg";
            case ".webm":
                return "video/webm";
            case ".mkv":
                return "video/x-matroska";
            case ".mov":
                return "video/quicktime";
            case ".3gp":
                return "video/3gpp";
            default:
                return "video/mp4";
        }
    }

    public static String extensionOfMimeType(String contentType) {
        // Expects a lowercased type, as downloadDirect passes it; unlisted types give "".
        String t = contentType == null ? "" : contentType;
        if (t.startsWith("audio/mpeg") || t.startsWith("audio/mp3")) return ".mp3";
        if (t.startsWith("audio/mp4") || t.startsWith("audio/x-m4a") || t.startsWith("audio/aac")) return ".m4a";
        if (t.startsWith("video/webm") || t.startsWith("audio/webm")) return ".webm";
        if (t.startsWith("video/mp4")) return ".mp4";
        return "";
    }
}
