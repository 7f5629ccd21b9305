/*
 * Runs one of several small deferred jobs chosen by taskId, with four untyped arguments captured
 * at construction and cast at the start of each case. The jobs are: handing a resolved or failed
 * media source back to a play-queue manager, and starting a fullscreen video ad or falling back to
 * web content. Others assemble and flush a crash report, cancel a lookup that is taking too long,
 * or show a promo dialog and count its displays. The rest save a batch of statuses and post the
 * count to a UI handler, or load a URL into a WebView while a wait is still open. Cases that touch
 * views need the main thread, while case 7 does its saves on whatever thread runs it and reports
 * through a Handler. Arguments whose runtime types do not match the chosen case fail with
 * ClassCastException before that case does any work.
 */
package app.background;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.g0_2;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.material.button.MaterialButton;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.internal.b0_2;
import com.yausername.youtubedl_android.YoutubeDL;

import coreUtils.base.BaseApplication;

import telemetry.Analytics;

import appinfo.AppInfoProvider;

import runtime.AppExecutors;

import app.playback.ExpirableMediaSource;
import app.playback.PlaybackException2;
import app.playback.SourceFailure;
import app.playback.TaggedMediaSource;

import app.stream2.StreamBundle;

import app.ads.callbacks.AdClickListener;
import app.ads.callbacks.AdPlayerListener;
import app.ads.callbacks.BackgroundTask;

import app.core2.MultiHolder;

import app.download.DialogActionListener;

import app.downloader.ui.MediaStatus;
import app.downloader.ui.SaveFolderDialogListener;
import app.downloader.ui.WhatsAppStatuses;

import ads.switchboard.AdSwitchboard;
import ads.switchboard.PromoPopup;

import listeners.DialogDismissListener;

import dialog.AlertBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import melnoTro.security.EvaSecurityBridge;
import melnoTro.sysPlayer.queue.PlayQueueItem;

import userInterface.ads.FullscreenPartnerAdActivity;

/**
 * All five fields are final and set once, so running the same instance again repeats the whole
 * side effect of its case, including counters and reports.
 */
public final class TaskRunnable2 implements Runnable {

    /**
     * Selects the branch in run(); values 0 to 7 have their own case, and any other value,
     * negative or above 7, runs the default WebView branch.
     */
    public final int taskId;
    /**
     * Held as Object and cast inside run(); what each argument means and which type it must have
     * depend only on taskId, whatever the constructor parameter names suggest.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * Stores the four arguments in order as firstArg to fourthArg without checking them, so a
     * wrong type or a null only shows up when run() casts or first uses it.
     */
    public TaskRunnable2(Object fieldOrArgument, Object playQueue, Object playerType, Object audioEnabled, int taskId) {
        this.taskId = taskId;
        this.firstArg = fieldOrArgument;
        this.secondArg = playQueue;
        this.thirdArg = playerType;
        this.fourthArg = audioEnabled;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                // Receives the outcome of resolving a play-queue item: the c field of firstArg
                // holds the PlayQueueManager, and the result is wrapped as a time-limited
                // TaggedMediaSource or as a SourceFailure before being handed back.
                g0_2 fragment = (g0_2) firstArg;
                MediaSource mediaSource = (MediaSource) secondArg;
                StreamInfo streamInfo = (StreamInfo) thirdArg;
                PlayQueueItem item = (PlayQueueItem) fourthArg;
                PlayQueueManager manager = (PlayQueueManager) fragment.c;
                // A disposed manager drops the result, so nothing is delivered to a queue that has
                // already been torn down.
                if (!manager.disposed) {
                    ExpirableMediaSource expirable;
                    if (mediaSource != null) {
                        // The tag stays null when the media item has no local configuration, which
                        // then takes the "Tag is null" failure path below.
                        Object rawTag = null;
                        MediaItem.LocalConfiguration configuration = mediaSource.getMediaItem().localConfiguration;
                        if (configuration != null) {
                            try {
                                rawTag = configuration.tag;
                            } catch (ClassCastException ignored) {}
                        }
                        StreamBundle tag = (StreamBundle) rawTag;
                        if (tag != null) {
                            long now = System.currentTimeMillis();
                            // The expiry is an absolute wall-clock time: with now = 1,000,000 ms,
                            // service id 0 gives 1,300,000 and any other id gives 1,180,000, five
                            // or three minutes later.
                            long lifetime = streamInfo.getServiceId() == 0 ? 300000L : 180000L;
                            expirable = new TaggedMediaSource(mediaSource, tag, item, now + lifetime);
                        } else {
                            // Both failure kinds get Long.MAX_VALUE as their time value instead of
                            // now plus a lifetime.
                            expirable = new SourceFailure(item, new PlaybackException2("Tag is null for resolved source"), Long.MAX_VALUE);
                        }
                    } else {
                        // A null source means resolution produced nothing usable; the item's URL
                        // goes into the message to identify which entry failed.
                        expirable = new SourceFailure(item, new PlaybackException2("Unable to resolve source from stream info. URL: " + item.getUrl()), Long.MAX_VALUE);
                    }
                    // Every path that passes the disposed check ends here with exactly one result
                    // for the item.
                    PlayQueueManager.onItemResolved(manager, item, expirable);
                }
                break;
            }
            case 1: {
                // Forwards the dispatcher, listener, period id and load data unchanged, in that
                // order.
                MediaSourceEventListener.EventDispatcher.d((MediaSourceEventListener.EventDispatcher) firstArg,
                    (MediaSourceEventListener) secondArg, (MediaSource.MediaPeriodId) thirdArg, (MediaLoadData) fourthArg);
                break;
            }
            case 2: {
                b0_2.a((Context) firstArg, (AdEventListener) secondArg, (Ad) thirdArg, (String) fourthArg);
                break;
            }
            case 4: {
                // Starts a fullscreen video ad once its URLs are known, and shows the activity's
                // web content instead when there is no video URL or no player view, or when any
                // step of player setup throws.
                FullscreenPartnerAdActivity activity = (FullscreenPartnerAdActivity) firstArg;
                String videoUrl = (String) secondArg;
                String clickUrl = (String) thirdArg;
                List<String> impressionTrackers = (List<String>) fourthArg;
                // A finishing or destroyed activity gets no UI changes at all, so views of a
                // closing screen are not touched.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (activity.videoInitProgressBar != null) activity.videoInitProgressBar.setVisibility(View.GONE);
                // An empty video URL means there is no video to play, so only the web content is
                // shown.
                if (videoUrl.isEmpty()) { activity.showWebContent(); break; }
                if (activity.playerView != null) {
                    try {
                        // The release call comes before the player field is overwritten, while the
                        // previous instance is still reachable through it.
                        activity.releasePlayer();
                        activity.player = new ExoPlayer.Builder(activity).build();
                        activity.playerView.setPlayer(activity.player);
                        activity.playerView.setVisibility(View.VISIBLE);
                        if (activity.webView != null) activity.webView.setVisibility(View.GONE);
                        // The click target is stored before the click listener is attached, so a
                        // tap on the player view finds the URL already set.
                        activity.targetUrl = clickUrl;
                        activity.playerView.setOnClickListener(new AdClickListener(activity, 2));
                        activity.player.addListener(new AdPlayerListener(activity));
                        activity.player.setMediaItem(MediaItem.fromUri(videoUrl));
                        activity.player.prepare();
                        activity.player.setPlayWhenReady(true);
                        // The impression is recorded right after playback is requested, not when
                        // the first frame renders; a non-empty tracker list is handed to the
                        // background executor instead of being processed on this thread.
                        activity.recordImpression();
                        if (impressionTrackers != null && !impressionTrackers.isEmpty()) {
                            activity.backgroundExecutor.execute(new BackgroundTask(activity, impressionTrackers));
                        }
                    } catch (Throwable ignored) {
                        // On failure the partly configured player view is hidden before the web
                        // fallback is shown, so the two are not left visible together.
                        if (activity.playerView != null) activity.playerView.setVisibility(View.GONE);
                        activity.showWebContent();
                    }
                } else {
                    activity.showWebContent();
                }
                break;
            }
            case 3: {
                // Builds a crash report and hands it to Analytics; the crash path itself never throws.
                Analytics analytics = (Analytics) firstArg;
                Context context = (Context) secondArg;
                String description = (String) thirdArg;
                Throwable throwable = (Throwable) fourthArg;
                try {
                    // Each report gets a fresh random id and the current time, so repeated reports
                    // of the same crash stay distinct entries.
                    JSONObject props = new JSONObject();
                    props.put("id", UUID.randomUUID().toString());
                    props.put("timestamp", System.currentTimeMillis());

                    // Missing Build values get fallbacks so the report is still complete; the ABI
                    // uses a fixed default when the supported list is empty.
                    String model = Build.MODEL;
                    props.put("device_model", model != null ? model : "Unknown");
                    String manufacturer = Build.MANUFACTURER;
                    props.put("manufacturer", manufacturer != null ? manufacturer : "Unknown");
                    props.put("os_version", "Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
                    String[] abis = Build.SUPPORTED_ABIS;
                    props.put("cpu_abi", abis.length > 0 ? abis[0] : "arm64-v8a");

                    props.put("app_version_code", AppInfoProvider.getVersionCode(context));
                    // load(context) runs before versionName is read, the static field the report
                    // takes its version name from.
                    AppInfoProvider.load(context);
                    props.put("app_version_name", AppInfoProvider.versionName);

                    // The library version is queried only after the executor flag reports it as
                    // initialised; otherwise, or if the query throws, the placeholder name is
                    // sent.
                    String ytdlpVer = "yt-dlp";
                    try {
                        if (AppExecutors.ytdlpInitialized) {
                            ytdlpVer = YoutubeDL.getInstance()
                                    .version(context.getApplicationContext());
                        }
                    } catch (Throwable ignored) {}
                    props.put("ytdlp_version", ytdlpVer);

                    props.put("install_uuid", BaseApplication.getDeviceId(context));
                    props.put("error_type", "CRASH");
                    props.put("error_message", Analytics.sanitize(description));

                    // The stack trace is rendered to text through a StringWriter so it can be
                    // stored as one JSON string, and it is passed through sanitize like the
                    // message.
                    StringWriter sw = new StringWriter();
                    throwable.printStackTrace(new PrintWriter(sw));
                    props.put("stack_trace", Analytics.sanitize(sw.toString()));
                    props.put("platform_category", "Generic");

                    // The signature hash defaults to empty text when the bridge throws, so a
                    // failure there does not stop the report.
                    String sigHash = "";
                    try {
                        sigHash = EvaSecurityBridge.getApkSignatureHash(context);
                    } catch (Throwable ignored) {}
                    props.put("apk_signature_hash", sigHash);

                    analytics.storeReport(context, props);
                    analytics.flush(context);
                } catch (Throwable ignored) {}
                break;
            }
            case 5: {
                // If the future is still running and no fallback has begun, the lookup is
                // cancelled with interruption and the loading UI is cleared; if the future already
                // finished or fallbackStarted is already true, this run changes nothing.
                Future<?> future = (Future<?>) firstArg;
                AtomicBoolean fallbackStarted = (AtomicBoolean) secondArg;
                ProgressBar loading = (ProgressBar) thirdArg;
                TextView info = (TextView) fourthArg;
                if (!future.isDone() && !fallbackStarted.get()) {
                    future.cancel(true);
                    if (loading != null) loading.setVisibility(View.GONE);
                    // The text is replaced only while it still contains "Resolving", so a status
                    // written elsewhere in the meantime is kept.
                    if (info != null && info.getText().toString().contains("Resolving")) {
                        info.setText("Fast presets ready — tap Watch ad to download");
                    }
                }
                break;
            }
            case 6: {
                // Promo popup dialog. On any failure the popupShowing flag is released again.
                AdSwitchboard switchboard = (AdSwitchboard) firstArg;
                Activity activity = (Activity) secondArg;
                PromoPopup command = (PromoPopup) thirdArg;
                SharedPreferences cmdPrefs = (SharedPreferences) fourthArg;
                try {
                    // With the activity gone no dialog is shown, so the flag is cleared here
                    // directly.
                    if (activity.isFinishing() || activity.isDestroyed()) { switchboard.popupShowing = false; break; }
                    // Sizes are in dp times the display density: at 2.0 the 18 dp side padding is
                    // 36 px and the 170 dp poster 340 px; the int cast truncates, so 1.5 gives 27
                    // and 255.
                    float scale = activity.getResources().getDisplayMetrics().density;
                    LinearLayout content = new LinearLayout(activity);
                    content.setOrientation(LinearLayout.VERTICAL);
                    content.setPadding((int)(18*scale), (int)(14*scale), (int)(18*scale), (int)(6*scale));
                    // The command's message field is used as the poster image URL; only values
                    // starting with "http" get an image view, which Glide fills asynchronously
                    // using the application context.
                    String img = command.message;
                    if (!img.isEmpty() && img.startsWith("http")) {
                        ImageView poster = new ImageView(activity);
                        LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(-1, (int)(170*scale));
                        ip.bottomMargin = (int)(12*scale); poster.setLayoutParams(ip);
                        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        poster.setBackgroundColor(Color.parseColor("#1E293B"));
                        Glide.with(activity.getApplicationContext()).load(img).centerCrop().into(poster);
                        content.addView(poster);
                    }
                    TextView body = new TextView(activity);
                    // The title field is used as the body text, and the url field becomes the
                    // dialog title further down.
                    body.setText(command.title); body.setTextSize(14); body.setGravity(Gravity.START);
                    content.addView(body);
                    // The per-key counter starts at 0 when absent; showing key "x" twice leaves
                    // popup_cnt_x at 2 and popup_ts_x at the last showing time; apply() writes
                    // asynchronously.
                    int shown = cmdPrefs.getInt("popup_cnt_" + command.key, 0);
                    cmdPrefs.edit().putInt("popup_cnt_" + command.key, shown + 1)
                        .putLong("popup_ts_" + command.key, System.currentTimeMillis())
                        .putString("last_shown_notice_id", command.key).apply();
                    // The view is logged before the dialog is built, so a later failure while
                    // building or showing it still counts as a view.
                    Analytics.getInstance().logEvent(activity, "popup_view", command.key, command.style, 0, command.id);
                    AlertBuilder ab = new AlertBuilder(activity, 0)
                        .setTitle(command.url).setView(content);
                    // The dismiss listener and both buttons receive the switchboard, so dialog
                    // callbacks can act on it after this run has returned.
                    ab.params.onDismissListener = new DialogDismissListener(switchboard, 2);
                    ab.setNegativeButton("Close", new SaveFolderDialogListener(switchboard, 2));
                    ab.setPositiveButton(command.buttonText, new DialogActionListener(switchboard, activity, command));
                    ab.show();
                } catch (Throwable ignored) {
                    switchboard.popupShowing = false;
                }
                break;
            }
            case 7: {
                // Saves each status off the main thread, then reports the saved count on the UI handler.
                ArrayList<MediaStatus> items = (ArrayList<MediaStatus>) firstArg;
                Activity act = (Activity) secondArg;
                Handler ui = (Handler) thirdArg;
                MaterialButton btn = (MaterialButton) fourthArg;
                // Saves run one at a time on the calling thread and only non-null results are
                // counted: three items with one failing post a count of 2.
                int saved = 0;
                for (MediaStatus next : items) {
                    if (WhatsAppStatuses.saveStatus(act.getApplicationContext(), next) != null) { saved++; }
                }
                // Only the final count is posted, once, after every item has been tried.
                ui.post(new com.google.android.exoplayer2.drm.f_2(act, btn, saved, 4));
                break;
            }
            default: {
                // Loads url only if the WebView still exists, holder.primary is still empty text
                // and the latch count is above zero; at count 0 the load is skipped, and any
                // exception from loadUrl is swallowed.
                AtomicReference<WebView> webViewRef = (AtomicReference<WebView>) firstArg;
                MultiHolder holder = (MultiHolder) secondArg;
                CountDownLatch latch = (CountDownLatch) thirdArg;
                String url = (String) fourthArg;
                WebView webView = webViewRef.get();
                if (webView != null && ((String)holder.primary).isEmpty() && latch.getCount() > 0) {
                    try { webView.loadUrl(url); } catch (Throwable ignored) {}
                }
                break;
            }
        }
    }
}
