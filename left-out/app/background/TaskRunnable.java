/*
 * Runs one of many small deferred actions against a single target object, picking the action from
 * an integer kind fixed at construction and casting the target to the type that action expects.
 * Several kinds post this same instance again on a Handler or a view's animation queue, so one
 * object acts as a repeating timer: queue polling every 2 s, an ad countdown every 500 ms,
 * playback progress every 1 s, and edge autoscroll every frame. Each loop stops once its target
 * reports being released, finished or not running. Other kinds queue work on a holder, start a
 * delegated WorkManager worker, drain a log task queue on the calling thread, or sample music
 * volume. A kind that does not match the target's runtime type throws ClassCastException, and any
 * kind outside 0–17 runs the volume branch.
 */
package app.background;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.e_2;
import androidx.recyclerview.widget.g0_2;
import androidx.work.CoroutineWorker;
import androidx.work.Worker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import com.unity3d.ads.core.data.datasource.b_2;

import views.ViewTags;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.continuation.ResumeOutcome;

import menus.MenuPresenter;
import menus.TouchView;

import concurrent.ListenableFuture;

import model.key.WorkSpec;
import workspec.WorkSpecDao;
import workspec.WorkSpecDaoImpl;

import melnoTro.sysPlayer.queue.PlayQueueItem;
import melnoTro.sysPlayer.service.PlaybackService;

import userInterface.ads.FullscreenPartnerAdActivity;

import work.FailureResult;
import work.RetryResult;
import work.WorkLogger;

import logging.LogFormat;

import bridge.NativeBridgeHost;

import workimpl.WorkManagerImpl;

import constraints.WorkConstraintsTracker;

import tasks.LogEntry;
import tasks.LogQueue;
import tasks.LogSource;

import audioPlayer.PlaybackController;

import audio.VolumeMonitor;
import audio.VolumeUpdate;

import futures.Cancellation;

import state.StateHolder;

import pending.PendingTask;
import pending.PendingTaskImpl;

import scroll.EdgeScroller;
import scroll.ScrollState;

import sheets.SheetSettler;

import drag.DragHelper;

import app.core2.MultiHolder;

import dispatch.ActionDispatcher;

import actions.ActionHolder;

import pendingactions.PendingAction;
import pendingactions.PendingActionImpl;

/**
 * Runnable whose action on {@code target} is chosen by {@code kind}.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Selects the switch branch in run(); values 0 to 17 have their own cases, and every other
     * value falls to the default volume sampler.
     */
    public final int kind;
    /**
     * Cast anew in each branch, and reused unchanged each time a repeating branch posts this
     * instance again.
     */
    public final Object target;

    /**
     * Fixes kind 10, so running destroys the WebView. The reference is read once here, so a later
     * reassignment of the host's field is not seen.
     */
    public TaskRunnable(NativeBridgeHost nativeBridgeHost) {
        this.kind = 10;
        this.target = nativeBridgeHost.webView;
    }

    /**
     * Nothing checks that obj has the type the chosen kind casts to; a mismatch only fails when
     * run() executes.
     */
    public TaskRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        int currentKind = this.kind;
        Object obj = this.target;
        switch (currentKind) {
            // Queue poller: while the manager is not released, it posts itself every 2000 ms even
            // when nothing is playing, and it stops only when a run finds released set.
            case 0:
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
                                    g0_2 findQueue = PlayQueueManager.findQueue(queue2.queue);
                                    if (findQueue != null) {
                                        // Items go through addItem one at a time, so any handling
                                        // of repeats or ordering is left to addItem.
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
                    // Posting this instance, not a new one, keeps a single poller per manager as
                    // long as nothing else posts it.
                    handler.postDelayed(this, 2000L);
                    return;
                }
                return;
            // Wraps the pending work in a task owned by the holder and adds it to the tail of the
            // holder's deque. runNext is called only when no task is active, so a task that
            // arrives while another runs waits its turn.
            case 1:
                StateHolder diffHolder = (StateHolder) obj;
                g0_2 pendingWork = diffHolder.pendingWork;
                MultiHolder multiHolder = (MultiHolder) pendingWork.c;
                PendingTask insertTask = new PendingTaskImpl(pendingWork);
                insertTask.owner = multiHolder;
                ((ArrayDeque) multiHolder.tasks).add(insertTask);
                if (((PendingTask) multiHolder.active) == null) {
                    multiHolder.runNext();
                    return;
                }
                return;
            // Delegating worker: a blank class name, a factory that returns null, or no stored
            // WorkSpec for this id each end in failure. A false result from isConstrained ends in
            // retry and never starts the delegate. Otherwise the delegate starts and its future
            // gets a listener on the background executor.
            case 2:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) obj;
                Object argument = constraintTrackingWorker.getInputData().a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                String str = null;
                if (argument instanceof String) {
                    str = (String) argument;
                }
                if (TextUtils.isEmpty(str)) {
                    WorkLogger logger = WorkLogger.get();
                    String str2 = ConstraintTrackingWorker.f;
                    logger.warn(str2, "No worker to delegate to.");
                    constraintTrackingWorker.d.i(new FailureResult());
                } else {
                    constraintTrackingWorker.e = constraintTrackingWorker.getWorkerFactory().a(constraintTrackingWorker.getApplicationContext(), str, constraintTrackingWorker.a);
                    if (constraintTrackingWorker.e == null) {
                        WorkLogger logger2 = WorkLogger.get();
                        String str3 = ConstraintTrackingWorker.f;
                        logger2.debug();
                        constraintTrackingWorker.d.i(new FailureResult());
                    } else {
                        WorkSpecDao workSpecDao = WorkManagerImpl.getInstance(constraintTrackingWorker.getApplicationContext()).workDatabase.workSpecDao();
                        String uuid = constraintTrackingWorker.getId().toString();
                        WorkSpec workSpec = ((WorkSpecDaoImpl) workSpecDao).getWorkSpec(uuid);
                        if (workSpec == null) {
                            constraintTrackingWorker.d.i(new FailureResult());
                            return;
                        }
                        WorkConstraintsTracker workConstraintsTracker = new WorkConstraintsTracker(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
                        // The tracker follows only this one spec, so the check that follows
                        // concerns this worker's id alone.
                        workConstraintsTracker.replace(Collections.singletonList(workSpec));
                        if (!workConstraintsTracker.isConstrained(constraintTrackingWorker.getId().toString())) {
                            WorkLogger logger3 = WorkLogger.get();
                            String str4 = ConstraintTrackingWorker.f;
                            logger3.debug();
                            constraintTrackingWorker.d.i(new RetryResult());
                            return;
                        }
                        WorkLogger logger4 = WorkLogger.get();
                        String str5 = ConstraintTrackingWorker.f;
                        logger4.debug();
                        try {
                            ListenableFuture startWork = constraintTrackingWorker.e.startWork();
                            // Returning here leaves the result to be set later by the listener
                            // once the delegate's future completes.
                            startWork.addListener(new e_2(constraintTrackingWorker, 6, startWork), constraintTrackingWorker.getBackgroundExecutor());
                            return;
                        } catch (Throwable startFailure) {
                            WorkLogger logger5 = WorkLogger.get();
                            String str6 = ConstraintTrackingWorker.f;
                            logger5.debug(new Throwable[]{startFailure});
                            // The flag is read under the lock, so a retry-or-fail decision made
                            // after a start failure sees a consistent value.
                            synchronized (constraintTrackingWorker.b) {
                                if (constraintTrackingWorker.c) {
                                    WorkLogger.get().debug();
                                    constraintTrackingWorker.d.i(new RetryResult());
                                } else {
                                    constraintTrackingWorker.d.i(new FailureResult());
                                }
                            }
                        }
                    }
                }
                return;
            // Edge autoscroller: it runs each animation frame until the running flag is cleared,
            // the deadline plus duration passes, or isValid() returns false.
            case 3:
                EdgeScroller edgeScroller = (EdgeScroller) obj;
                TouchView touchView = edgeScroller.view;
                ScrollState scrollState = edgeScroller.state;
                if (!edgeScroller.running) {
                    return;
                }
                // The first frame sets start and last time to now and the deadline to -1, so the
                // deadline check skips until a positive deadline is stored.
                if (edgeScroller.firstRun) {
                    edgeScroller.firstRun = false;
                    long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                    scrollState.startMs = currentAnimationTimeMillis;
                    scrollState.deadlineMs = -1;
                    scrollState.lastMs = currentAnimationTimeMillis;
                    scrollState.velocity = 0.5f;
                }
                if (scrollState.deadlineMs > 0 && AnimationUtils.currentAnimationTimeMillis() > scrollState.deadlineMs + scrollState.durationMs) {
                    edgeScroller.running = false;
                    return;
                } else if (!edgeScroller.isValid()) {
                    edgeScroller.running = false;
                    return;
                } else {
                    // The cancel event is sent once per scroll session, because the flag is
                    // cleared before dispatch.
                    if (edgeScroller.needsCancel) {
                        edgeScroller.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // Action 3 is MotionEvent.ACTION_CANCEL.
                        MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        touchView.onTouchEvent(obtain);
                        obtain.recycle();
                    }
                    if (scrollState.lastMs != 0) {
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float interpolated = scrollState.interpolate(currentAnimationTimeMillis2);
                        // 4v − 4v² traces a parabola through 0 at v=0 and v=1 and peaks at 1 when
                        // v=0.5; v=0.25 gives 0.75.
                        float scrollFactor = (-4.0f * interpolated * interpolated) + (interpolated * 4.0f);
                        long elapsedMs = currentAnimationTimeMillis2 - scrollState.lastMs;
                        scrollState.lastMs = currentAnimationTimeMillis2;
                        // Example: a factor of 0.75, 16 ms since the last frame and a scale of 2
                        // give (int)(16·0.75·2) = 24 px.
                        int scrollDelta = (int) (((float) elapsedMs) * scrollFactor * scrollState.scale);
                        edgeScroller.recycler.scrollListBy(scrollDelta);
                        WeakHashMap weakHashMap = ViewTags.tagMap;
                        touchView.postOnAnimation(this);
                    } else {
                        b_2.j("Cannot compute scroll delta before calling start()");
                    }
                    return;
                }
            // Ad countdown: elapsed time is the stored total plus the time since resume, and a
            // resume time of 0 or less adds nothing. Example: 3200 ms stored plus 1800 ms since
            // resume gives 5 s; with a 15 s ad, 10 s remain, the bar shows 5 and the label reads
            // "Wait 10s".
            case 4:
                FullscreenPartnerAdActivity fullscreenPartnerAdActivity = (FullscreenPartnerAdActivity) obj;
                if (!fullscreenPartnerAdActivity.isFinishing() && !fullscreenPartnerAdActivity.isDestroyed()) {
                    long accumulated = fullscreenPartnerAdActivity.accumulatedElapsedMs;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long resumedAt = fullscreenPartnerAdActivity.resumedAtMs;
                    if (resumedAt <= 0) {
                        elapsedRealtime = 0;
                    } else {
                        elapsedRealtime -= resumedAt;
                    }
                    // Integer division truncates, so 4999 ms still counts as 4 seconds.
                    int elapsedSeconds = (int) ((accumulated + elapsedRealtime) / 1000);
                    fullscreenPartnerAdActivity.requiredDurationSeconds = Math.max(0, fullscreenPartnerAdActivity.adDurationSeconds - elapsedSeconds);
                    ProgressBar progressBar = fullscreenPartnerAdActivity.adLockProgressBar;
                    if (progressBar != null) {
                        progressBar.setProgress(Math.min(fullscreenPartnerAdActivity.adDurationSeconds, elapsedSeconds));
                    }
                    // When no time remains, the skip button is enabled and the loop stops because
                    // nothing is posted again.
                    if (fullscreenPartnerAdActivity.requiredDurationSeconds <= 0) {
                        FullscreenPartnerAdActivity.enableSkipButton(fullscreenPartnerAdActivity);
                        return;
                    }
                    TextView textView = fullscreenPartnerAdActivity.skipButton;
                    if (textView != null) {
                        textView.setText("Wait " + fullscreenPartnerAdActivity.requiredDurationSeconds + "s");
                    }
                    // The 500 ms period is shorter than one second, so the label falls behind the
                    // clock by at most about half a second.
                    fullscreenPartnerAdActivity.mainHandler.postDelayed(this, 500);
                    return;
                }
                return;
            case 5:
                // Clearing the pressed view before drawableStateChanged() makes the refreshed
                // state drop the pressed look.
                TouchView pressedTouchView = (TouchView) obj;
                pressedTouchView.pressedView = null;
                pressedTouchView.drawableStateChanged();
                return;
            case 6:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) obj;
                // The keyboard is requested only while the flag is set, and the flag is then
                // cleared, so one request opens it once.
                if (searchAutoComplete.f) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.f = false;
                    return;
                }
                return;
            case 7:
                // Does nothing when the toolbar has no menu view or that view has no presenter.
                ActionMenuView actionMenuView = ((Toolbar) obj).a;
                if (actionMenuView != null) {
                    MenuPresenter menuPresenter = actionMenuView.t;
                    if (menuPresenter != null) {
                        menuPresenter.showMenu();
                        return;
                    }
                    return;
                }
                return;
            case 8:
                ((DragHelper) obj).setPosition(0);
                return;
            case 9:
                TextInputLayout textInputLayout = (TextInputLayout) obj;
                View view = textInputLayout.c.g;
                // After the click, jumpDrawablesToCurrentState() ends any drawable transition at
                // once, so no pressed animation plays.
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            case 10:
                ((WebView) obj).destroy();
                return;
            case 11:
                SheetSettler sheetSettler = (SheetSettler) obj;
                // The pending flag is cleared before either check, so this settle request counts
                // as handled even when neither branch acts.
                sheetSettler.pending = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) sheetSettler.sheet;
                DragHelper dragHelper = bottomSheetBehavior.Q;
                // While a drag helper is still moving, settling continues toward the stored target
                // state.
                if (dragHelper != null && dragHelper.isRunning()) {
                    sheetSettler.settleTo(sheetSettler.targetState);
                    return;
                } else if (bottomSheetBehavior.P == 2) {
                    bottomSheetBehavior.L(sheetSettler.targetState);
                    return;
                } else {
                    return;
                }
            case 12:
                // Follows the same pattern as kind 1, but queues a pending action built from the
                // dispatcher onto that dispatcher's holder.
                ActionHolder actionHolder = (ActionHolder) obj;
                ActionDispatcher actionDispatcher = actionHolder.dispatcher;
                MultiHolder multiHolder2 = (MultiHolder) actionDispatcher.holder;
                PendingAction inputAction = new PendingActionImpl(actionDispatcher);
                inputAction.owner = multiHolder2;
                ((ArrayDeque) multiHolder2.tasks).add(inputAction);
                if (((PendingAction) multiHolder2.active) == null) {
                    multiHolder2.runNext();
                    return;
                }
                return;
            case 13:
                CoroutineWorker coroutineWorker = (CoroutineWorker) obj;
                // Job cancellation follows only when the future's stored value is a Cancellation;
                // a future that completed normally leaves the job alone.
                if (coroutineWorker.getFuture$work_runtime_ktx_release().a instanceof Cancellation) {
                    ((ResumeOutcome) coroutineWorker.getJob$work_runtime_ktx_release()).cancel(null);
                    return;
                }
                return;
            case 14:
                Worker worker = (Worker) obj;
                try {
                    // Any Throwable from the worker's call goes to the failure path of a_3 and
                    // does not leave run().
                    worker.a_3.i(worker.a());
                    return;
                } catch (Throwable failure) {
                    worker.a_3.j(failure);
                    return;
                }
            case 15:
                try {
                    // The returned string is discarded, so the call is made only for its side
                    // effects, and every Throwable is swallowed.
                    WebSettings.getDefaultUserAgent((Context) obj);
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 16:
                // Log task loop: under the queue lock it bumps runCount and takes the next entry,
                // then runs entries on this thread until nextEntry returns null.
                LogQueue logQueue = (LogQueue) obj;
                LogEntry logEntry;
                synchronized (logQueue) {
                    logQueue.runCount++;
                    logEntry = logQueue.nextEntry();
                }
                if (logEntry != null) {
                    Thread currentThread = Thread.currentThread();
                    String name = currentThread.getName();
                    try {
                        while (true) {
                            try {
                                // The thread takes the entry's name while the entry runs; the
                                // finally block restores the old name on every exit path.
                                currentThread.setName(logEntry.name);
                                Logger taskLogger = ((LogQueue) obj).logger;
                                LogSource source = logEntry.source;
                                // getClass() throws NullPointerException for a null source before
                                // any logging or run happens.
                                source.getClass();
                                // Timing is measured only when FINE is loggable; otherwise
                                // startNanos stays -1 and no duration is formatted.
                                boolean loggable = taskLogger.isLoggable(Level.FINE);
                                long startNanos;
                                if (loggable) {
                                    startNanos = System.nanoTime();
                                    LogFormat.logRecord(taskLogger, logEntry, source, "starting");
                                } else {
                                    startNanos = -1;
                                }
                                long nextRun;
                                try {
                                    nextRun = logEntry.run();
                                } catch (Throwable runFailure) {
                                    if (loggable) {
                                        LogFormat.logRecord(taskLogger, logEntry, source, "failed a run in " + LogFormat.formatDuration(System.nanoTime() - startNanos));
                                    }
                                    throw runFailure;
                                }
                                if (loggable) {
                                    LogFormat.logRecord(taskLogger, logEntry, source, "finished run in " + LogFormat.formatDuration(System.nanoTime() - startNanos));
                                }
                                LogQueue logQueue2 = (LogQueue) obj;
                                synchronized (logQueue2) {
                                    // Finishing the entry and taking the next one happen under one
                                    // lock, so no other thread can act between the two steps.
                                    LogQueue.finishEntry(logQueue2, logEntry, nextRun, true);
                                    logEntry = logQueue2.nextEntry();
                                }
                                if (logEntry == null) {
                                    return;
                                }
                            } catch (Throwable failure) {
                                // The failed entry is finished without rescheduling before the error is handled.
                                LogQueue logQueue3 = (LogQueue) obj;
                                synchronized (logQueue3) {
                                    // A failed entry is finished with -1 and false, after which
                                    // the throwable is rethrown, or, for an interrupt, the
                                    // thread's interrupt flag is set again and the loop ends.
                                    LogQueue.finishEntry(logQueue3, logEntry, -1L, false);
                                }
                                if (!(failure instanceof InterruptedException)) {
                                    throw failure;
                                }
                                Thread.currentThread().interrupt();
                                return;
                            }
                        }
                    } finally {
                        currentThread.setName(name);
                    }
                }
                return;
            case 17:
                // Reports progress every 1000 ms only while progress is scheduled and a player
                // exists; once either check fails, nothing is posted again.
                PlaybackController playbackController = (PlaybackController) obj;
                if (playbackController.progressScheduled && playbackController.player != null) {
                    playbackController.notifyListenersProgress();
                    playbackController.handler.postDelayed(this, 1000);
                    return;
                }
                return;
            default:
                // Volume sampler: the level is the current music volume divided by the maximum,
                // clamped to at most 1, and it stays 0 when either is 0. Example: 7 of 15 gives
                // about 0.467.
                VolumeMonitor volumeMonitor = (VolumeMonitor) obj;
                AudioManager audioManager = volumeMonitor.audioManager;
                // Stream 3 is AudioManager.STREAM_MUSIC.
                int streamVolume = audioManager.getStreamVolume(3);
                int streamMaxVolume = audioManager.getStreamMaxVolume(3);
                volumeMonitor.lock.getClass();
                float level = 0.0f;
                if (streamMaxVolume > 0 && streamVolume > 0) {
                    float ratio = ((float) streamVolume) / ((float) streamMaxVolume);
                    level = ratio > 1.0f ? 1.0f : ratio;
                }
                // pending is cleared before the compare, so a new sample can be requested while
                // this result is being delivered.
                volumeMonitor.pending.set(false);
                // getAndSet swaps in the new level in one atomic step, and an update is posted
                // only when the value differs from the previous one.
                if (((Float) volumeMonitor.lastLevel.getAndSet(Float.valueOf(level))).floatValue() != level) {
                    volumeMonitor.handler.post(new VolumeUpdate(this, level));
                    return;
                }
                return;
        }
    }
}
