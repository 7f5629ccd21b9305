/*
 * Runs one of ten actions chosen by kind against a single target object, so one Runnable type can
 * be posted for many unrelated jobs. The jobs are showing or failing a fullscreen ad, pinging a
 * list of URLs, syncing input and dropdown icons, restoring a tile's scale before opening a page,
 * advancing spring animations one frame, building a typeface and metadata from a fetched font
 * file, and handing the target to two widget classes. The target is cast inside run according to
 * kind, so each kind must be paired with the matching type or run throws ClassCastException. Kind
 * 6 posts the scheduler's frame task to the Choreographer for the next frame while any animation
 * remains. Kind 7 reports its outcome through the worker's callback, read under the worker's lock.
 */
package app.ads.callbacks;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;

import androidx.collection.k_2;

import app.core.ResourceHolder;
import app.home.ui.DownloaderFragment;
import app.ui.binding.ScreenBinding2;
import app.view.ViewUtils;

import binding.LayoutBinding;

import fontfiles.FontFileInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.textfield.TextInputLayout;

import progressbar.DelayedProgressBar;
import progressbar.ProgressHolder;
import progressbar.ShowRunnable;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;

import endicon.DropdownHolder;

import endicon.IconToggleHolder;

import fileio.ClassLoaders;

import ads.switchboard.StartAppManager;

import framecallback.FrameRunnable;

import okhttp3.OkHttpClient;

import springanim.AnimationScheduler;
import springanim.ChoreographerHolder;
import springanim.FloatPair;
import springanim.SpringAnimator;
import springanim.SpringModel;

import fontrequest.FontRequestWorker;

import httprequest.OkHttpRequest;
import httprequest.RequestBuilder2;

import userInterface.ads.FullscreenPartnerAdActivity;

import util.HttpSupport;

import httpcall.Call;

import typefaces.TypefaceBuilder;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch of run; values 0 to 8 have their own case and every other value takes the
     * default CarouselLayoutManager branch.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on; its runtime type must match kind, e.g. kind 1 expects a
     * List of URL strings and kind 7 a FontRequestWorker.
     */
    public final Object target;

    public BackgroundTask(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                FullscreenPartnerAdActivity fullscreenPartnerAdActivity = (FullscreenPartnerAdActivity) obj;
                // A task that runs after the activity started closing, or after it was marked
                // completed, does nothing; otherwise the ad is prepared and shown only when the
                // manager reports ready, and the failure path runs when it does not.
                if (!fullscreenPartnerAdActivity.isFinishing() && !fullscreenPartnerAdActivity.isDestroyed() && !fullscreenPartnerAdActivity.completed) {
                    if (StartAppManager.isReady()) {
                        fullscreenPartnerAdActivity.prepareAd();
                        fullscreenPartnerAdActivity.showAd();
                    } else {
                        fullscreenPartnerAdActivity.handleLoadFailure();
                    }
                }
                return;
            case 1:
                List<String> urls = (List<String>) obj;
                // Client built with the timeout values 4 and 5; the one client is shared by every
                // request in the list.
                OkHttpClient client = HttpSupport.newClient(4, 5);
                // Fire one request per URL; failures are ignored.
                for (String url : urls) {
                    try {
                        RequestBuilder2 requestBuilder = new RequestBuilder2();
                        requestBuilder.url(url);
                        requestBuilder.get();
                        OkHttpRequest request = new OkHttpRequest(requestBuilder);
                        // The response is never read, only closed right away so it is released
                        // before the next URL is tried.
                        new Call(client, request).execute().close();
                    } catch (Exception ignored) {
                    }
                }
                return;
            // Turns the icon state on unconditionally, whatever it was before.
            case 2:
                ((IconToggleHolder) obj).setIconState(true);
                return;
            case 3:
                DropdownHolder dropdownHolder = (DropdownHolder) obj;
                // The popup state is read once and used both for the icon and for popupWasShowing,
                // so the two always agree after this runs.
                boolean isPopupShowing = dropdownHolder.dropdownView.isPopupShowing();
                dropdownHolder.setIconState(isPopupShowing);
                dropdownHolder.popupWasShowing = isPopupShowing;
                return;
            // Only asks for a new layout pass and returns.
            case 4:
                ((TextInputLayout) obj).e.requestLayout();
                return;
            case 5:
                DownloaderFragment downloaderFragment = (DownloaderFragment) obj;
                LayoutBinding layoutBinding = downloaderFragment.binding;
                // When binding is null the scale animation is skipped but the page is still
                // opened; otherwise the tile returns to scale 1.0 over 140 ms.
                if (layoutBinding != null) {
                    ((ScreenBinding2) layoutBinding).tileCardOne.animate().scaleX(1.0f).scaleY(1.0f).setDuration(140).start();
                }
                downloaderFragment.openUrl("https://partner.example/");
                return;
            case 6:
                // Advances every registered spring animation by one frame.
                AnimationScheduler scheduler = (AnimationScheduler) ((AnimationScheduler) obj).dispatcher.value;
                // Frame time stamped onto every animator in this pass; currentTime, read
                // separately, is only compared against delayed start times.
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList callbacks = scheduler.callbacks;
                long currentTime = SystemClock.uptimeMillis();
                // Loops by index because finishing animators null out their slot instead of being
                // removed, which keeps indexes stable while the pass runs; nulls are skipped here
                // and compacted after the loop.
                for (int i = 0; i < callbacks.size(); i++) {
                    SpringAnimator animator = (SpringAnimator) callbacks.get(i);
                    if (animator != null) {
                        k_2 delayedStartTimes = scheduler.delayedStartTimes;
                        Long startTime = (Long) delayedStartTimes.get(animator);
                        if (startTime != null) {
                            // Still delayed: skip this animator for the current frame.
                            if (startTime >= currentTime) {
                                continue;
                            }
                            // The delay has passed, so the entry is dropped and later frames no
                            // longer check it; the animator steps in this same frame.
                            delayedStartTimes.remove(animator);
                        }
                        long lastFrameTime = animator.lastFrameTime;
                        // First frame after a start only records the time and applies the current
                        // value; with no elapsed time there is no physics step yet.
                        if (lastFrameTime == 0L) {
                            animator.lastFrameTime = uptimeMillis;
                            animator.applyValue(animator.value);
                        } else {
                            animator.lastFrameTime = uptimeMillis;
                            float durationScale = SpringAnimator.getScheduler().durationScale;
                            // Elapsed time is divided by the animation duration scale, e.g. 16 ms
                            // at scale 0.5 gives 32 ms; scale 0 makes the step Integer.MAX_VALUE
                            // ms long.
                            long deltaTime = durationScale == 0.0f ? 2147483647L : (long) ((uptimeMillis - lastFrameTime) / durationScale);
                            boolean endRequested = animator.endRequested;
                            float pendingPosition = animator.pendingFinalPosition;
                            boolean finished;
                            // An end request skips physics: any pending target is applied first,
                            // the value snaps to the final position with zero velocity, and the
                            // animator finishes this frame.
                            if (endRequested) {
                                // Float.MAX_VALUE marks that no pending final position is waiting.
                                if (pendingPosition != Float.MAX_VALUE) {
                                    animator.spring.finalPosition = pendingPosition;
                                    animator.pendingFinalPosition = Float.MAX_VALUE;
                                }
                                animator.value = (float) animator.spring.finalPosition;
                                animator.velocity = 0.0f;
                                animator.endRequested = false;
                                finished = true;
                            } else {
                                SpringModel spring = animator.spring;
                                float value = animator.value;
                                float velocity = animator.velocity;
                                if (pendingPosition != Float.MAX_VALUE) {
                                    // Split the frame: advance half a step, retarget, then advance the other half.
                                    long halfDelta = deltaTime / 2;
                                    FloatPair midState = spring.update(value, velocity, halfDelta);
                                    SpringModel retargeted = animator.spring;
                                    retargeted.finalPosition = animator.pendingFinalPosition;
                                    animator.pendingFinalPosition = Float.MAX_VALUE;
                                    FloatPair endState = retargeted.update(midState.value, midState.velocity, halfDelta);
                                    animator.value = endState.value;
                                    animator.velocity = endState.velocity;
                                } else {
                                    FloatPair state = spring.update(value, velocity, deltaTime);
                                    animator.value = state.value;
                                    animator.velocity = state.velocity;
                                }
                                // Clamps the value into the finite float range from
                                // -Float.MAX_VALUE to Float.MAX_VALUE.
                                float clampedMin = Math.max(animator.value, -Float.MAX_VALUE);
                                animator.value = clampedMin;
                                float clampedValue = Math.min(clampedMin, Float.MAX_VALUE);
                                animator.value = clampedValue;
                                float currentVelocity = animator.velocity;
                                SpringModel settleSpring = animator.spring;
                                // Counts as settled only when both the speed and the distance to
                                // the final position are under the spring's thresholds; the value
                                // is then snapped exactly onto the target.
                                if (Math.abs(currentVelocity) < settleSpring.velocityThreshold && Math.abs(clampedValue - ((float) settleSpring.finalPosition)) < settleSpring.valueThreshold) {
                                    animator.value = (float) animator.spring.finalPosition;
                                    animator.velocity = 0.0f;
                                    finished = true;
                                } else {
                                    finished = false;
                                }
                            }
                            // The same clamp is repeated after both branches so the end-request
                            // path is also bounded before applyValue publishes the value.
                            float boundedMax = Math.min(animator.value, Float.MAX_VALUE);
                            animator.value = boundedMax;
                            float boundedValue = Math.max(boundedMax, -Float.MAX_VALUE);
                            animator.value = boundedValue;
                            animator.applyValue(boundedValue);
                            if (finished) {
                                ArrayList endListeners = animator.endListeners;
                                // Finishing stops the animator: its delayed-start entry goes, its
                                // callback slot is set to null and listDirty is raised, so the
                                // compaction below runs without disturbing the loop's indexes.
                                animator.running = false;
                                AnimationScheduler owner = SpringAnimator.getScheduler();
                                owner.delayedStartTimes.remove(animator);
                                ArrayList ownerCallbacks = owner.callbacks;
                                int index = ownerCallbacks.indexOf(animator);
                                if (index >= 0) {
                                    ownerCallbacks.set(index, null);
                                    owner.listDirty = true;
                                }
                                // Zeroing lastFrameTime sends a later restart through the
                                // first-frame path again.
                                animator.lastFrameTime = 0L;
                                animator.startValueSet = false;
                                // Each non-null end listener is cast to ProgressHolder, and its
                                // bar is completed only when the progress drawable sits at level
                                // 10000, the top of the Drawable level range.
                                for (int j = 0; j < endListeners.size(); j++) {
                                    if (endListeners.get(j) != null) {
                                        DelayedProgressBar progressBar = ((ProgressHolder) endListeners.get(j)).progressBar;
                                        if (progressBar.getProgressDrawable() != null
                                                && progressBar.getProgressDrawable().getLevel() == 10000) {
                                            ShowRunnable completeAction = progressBar.completeAction;
                                            // Visibility 0 is View.VISIBLE. A hidden bar only has
                                            // its pending action cancelled; a shown bar stays up
                                            // at least minShowTime, e.g. with 500 ms and 300 ms
                                            // elapsed completeAction is posted after 200 ms, with
                                            // 600 ms elapsed it runs now.
                                            if (progressBar.getVisibility() != 0) {
                                                progressBar.removeCallbacks(progressBar.pendingAction);
                                            } else {
                                                progressBar.removeCallbacks(completeAction);
                                                long elapsed = SystemClock.uptimeMillis() - progressBar.shownAt;
                                                long minShowTime = progressBar.minShowTime;
                                                if (elapsed >= minShowTime) {
                                                    completeAction.run();
                                                } else {
                                                    progressBar.postDelayed(completeAction, minShowTime - elapsed);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Removes null listeners walking backwards, so each removal shifts
                                // only entries already checked.
                                for (int size = endListeners.size() - 1; size >= 0; size--) {
                                    if (endListeners.get(size) == null) {
                                        endListeners.remove(size);
                                    }
                                }
                            }
                        }
                    }
                }
                // Compacts the callback list once per frame rather than during the pass.
                if (scheduler.listDirty) {
                    for (int size2 = callbacks.size() - 1; size2 >= 0; size2--) {
                        if (callbacks.get(size2) == null) {
                            callbacks.remove(size2);
                        }
                    }
                    // On API 33 and above an emptied list also unregisters the scale listener.
                    if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        scheduler.scaleListener.unregister();
                    }
                    scheduler.listDirty = false;
                }
                // While any animation remains, the scheduler's frame task is posted for the next
                // frame; with none left nothing is posted and the frame loop stops.
                if (callbacks.size() > 0) {
                    ChoreographerHolder choreographerHolder = scheduler.choreographerHolder;
                    BackgroundTask backgroundTask = scheduler.frameTask;
                    Choreographer choreographer = (Choreographer) choreographerHolder.value;
                    choreographer.postFrameCallback(new FrameRunnable(backgroundTask));
                    return;
                }
                return;
            case 7:
                FontRequestWorker fontRequestWorker = (FontRequestWorker) obj;
                // A worker whose callback is already null has nobody to report to, so nothing is
                // fetched; the check uses the same lock as every later read of callback.
                synchronized (fontRequestWorker.lock) {
                    if (fontRequestWorker.callback == null) {
                        return;
                    }
                }
                try {
                    FontFileInfo fontFileInfo = fontRequestWorker.fetchFont();
                    int resultCode = fontFileInfo.resultCode;
                    if (resultCode == 2) {
                        synchronized (fontRequestWorker.lock) {
                        }
                    }
                    // Any non-zero result becomes a RuntimeException, which the outer catch passes
                    // to handleException like any other failure.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    ResourceHolder resourceHolder;
                    try {
                        // Each trace section closes in its own finally, so the inner one ends
                        // before the outer one even when building throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = fontRequestWorker.context;
                        Typeface typeface = TypefaceBuilder.build(context, new FontFileInfo[]{fontFileInfo}, 0);
                        MappedByteBuffer mappedBuffer = ClassLoaders.mapFile(fontRequestWorker.context, fontFileInfo.uri);
                        // Both the typeface and the memory-mapped font file are required; if
                        // either is null the load fails with an "Unable to open file" exception.
                        if (mappedBuffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            // Pairs the typeface with metadata read from the mapped buffer.
                            resourceHolder = new ResourceHolder(typeface, HttpSupport.readMetadata(mappedBuffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // callback is read again at delivery time, so one cleared during the fetch
                    // receives nothing.
                    synchronized (fontRequestWorker.lock) {
                        ViewUtils viewUtils = fontRequestWorker.callback;
                        if (viewUtils != null) {
                            viewUtils.handleEvent(resourceHolder);
                        }
                    }
                    // cleanUp runs after delivery on success, and after the error report on
                    // failure.
                    fontRequestWorker.cleanUp();
                } catch (Throwable th) {
                    synchronized (fontRequestWorker.lock) {
                        ViewUtils viewUtils2 = fontRequestWorker.callback;
                        if (viewUtils2 != null) {
                            viewUtils2.handleException(th);
                        }
                    }
                    fontRequestWorker.cleanUp();
                }
                return;
            case 8:
                // Kind 8 passes the button to MaterialButton.a and returns.
                MaterialButton.a((MaterialButton) obj);
                return;
            // Any kind outside 0 to 8 lands here and needs a CarouselLayoutManager target.
            default:
                ((CarouselLayoutManager) obj).o0();
                return;
        }
    }

    /**
     * The activity argument is not kept; the task is fixed to kind 1 with the list as target, so
     * it pings the given URLs.
     */
    public BackgroundTask(FullscreenPartnerAdActivity fullscreenPartnerAdActivity, List list) {
        this.kind = 1;
        this.target = list;
    }
}
