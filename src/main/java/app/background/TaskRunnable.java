/*
 * Runs one deferred action against a single target, chosen by the integer kind, and handles seven
 * kinds: 0, 4, 7, 9, 10, 15 and 17. The switch has no default, so any other kind returns without
 * doing anything. The queue poller, ad countdown and progress kinds post this same instance on
 * their Handler (every 2000, 500 and 1000 ms) until the target is released, finished, or no longer
 * scheduled. The remaining kinds run once: open the toolbar overflow menu, click the text field's
 * end icon, destroy a WebView, or fetch the default user agent.
 */
package app.background;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.g0_2;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.textfield.TextInputLayout;



import java.util.HashSet;





import melnoTro.sysPlayer.queue.PlayQueueItem;
import melnoTro.sysPlayer.service.PlaybackService;

import userInterface.ads.FullscreenPartnerAdActivity;



import bridge.NativeBridgeHost;




import audioPlayer.PlaybackController;












/**
 * Runnable whose action on {@code target} is chosen by {@code kind}.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Kinds that nothing constructs and that need library internals are left out (README).
     */
    public final int kind;
    /**
     * Cast in each branch to the type that kind expects; a mismatch throws ClassCastException only
     * when run() executes.
     */
    public final Object target;

    /**
     * Always uses kind 10, reading the host's WebView once at construction.
     */
    public TaskRunnable(NativeBridgeHost nativeBridgeHost) {
        this.kind = 10;
        this.target = nativeBridgeHost.webView;
    }

    public TaskRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        int currentKind = this.kind;
        Object obj = this.target;
        switch (currentKind) {
            case 0:
                // Posts itself every 2000 ms until released; when under 30000 ms of the current
                // item remains, for example 25000 ms, it appends the queue's items.
                PlayQueueManager queue = (PlayQueueManager) obj;
                if (!queue.released) {
                    PlaybackService service = queue.service;
                    int checkFlags = PlayQueueManager.checkFlags;
                    if (service.player.getPlayer() != null) {
                        if (service.player.isPlaying()) {
                            SimpleExoPlayer simpleExoPlayer = service.player.player;
                            long currentPosition = simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0;
                            SimpleExoPlayer simpleExoPlayer2 = service.player.player;
                            // Less than 30 seconds left in the current item.
                            if ((simpleExoPlayer2 != null ? simpleExoPlayer2.getDuration() : 0) - currentPosition < 30000) {
                                PlayQueueManager queue2 = (PlayQueueManager) obj;
                                if (!queue2.released) {
                                    g0_2 findQueue = PlayQueueManager.findQueue(queue2.playQueue);
                                    if (findQueue != null) {
                                        for (PlayQueueItem addItem : (HashSet<PlayQueueItem>) findQueue.c) {
                                            queue2.addItem(addItem);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Handler handler = ((PlayQueueManager) obj).handler;
                    int checkFlagsAgain = PlayQueueManager.checkFlags;
                    handler.postDelayed(this, 2000L);
                    return;
                }
                return;
            case 4:
                FullscreenPartnerAdActivity fullscreenPartnerAdActivity = (FullscreenPartnerAdActivity) obj;
                // Remaining seconds equal the ad length minus whole elapsed seconds, floored at 0.
                // For example, 6 s elapsed of a 15 s ad shows "Wait 9s", and at 0 the skip button
                // is enabled and no further post is made.
                if (!fullscreenPartnerAdActivity.isFinishing() && !fullscreenPartnerAdActivity.isDestroyed()) {
                    long accumulated = fullscreenPartnerAdActivity.accumulatedElapsedMs;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long resumedAt = fullscreenPartnerAdActivity.resumedAtMs;
                    if (resumedAt <= 0) {
                        elapsedRealtime = 0;
                    } else {
                        elapsedRealtime -= resumedAt;
                    }
                    int elapsedSeconds = (int) ((accumulated + elapsedRealtime) / 1000);
                    fullscreenPartnerAdActivity.requiredDurationSeconds = Math.max(0, fullscreenPartnerAdActivity.adDurationSeconds - elapsedSeconds);
                    ProgressBar progressBar = fullscreenPartnerAdActivity.adLockProgressBar;
                    if (progressBar != null) {
                        progressBar.setProgress(Math.min(fullscreenPartnerAdActivity.adDurationSeconds, elapsedSeconds));
                    }
                    if (fullscreenPartnerAdActivity.requiredDurationSeconds <= 0) {
                        FullscreenPartnerAdActivity.enableSkipButton(fullscreenPartnerAdActivity);
                        return;
                    }
                    TextView textView = fullscreenPartnerAdActivity.skipButton;
                    if (textView != null) {
                        textView.setText("Wait " + fullscreenPartnerAdActivity.requiredDurationSeconds + "s");
                    }
                    fullscreenPartnerAdActivity.mainHandler.postDelayed(this, 500);
                    return;
                }
                return;
            case 7:
                ((Toolbar) obj).showOverflowMenu();
                return;
            case 9:
                TextInputLayout textInputLayout = (TextInputLayout) obj;
                // The end icon is looked up by id each run, then clicked, and its drawables jump
                // to the final state so no press animation shows.
                View view = textInputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon);
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            case 10:
                ((WebView) obj).destroy();
                return;
            case 15:
                try {
                    // Called only for its side effect; the return value is dropped and any
                    // Throwable is ignored.
                    WebSettings.getDefaultUserAgent((Context) obj);
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 17:
                PlaybackController playbackController = (PlaybackController) obj;
                // Stops reporting once progress is unscheduled or the player is null, because
                // nothing is posted again.
                if (playbackController.progressScheduled && playbackController.player != null) {
                    playbackController.notifyListenersProgress();
                    playbackController.handler.postDelayed(this, 1000);
                    return;
                }
                return;
        }
    }
}
