package common;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.media.TaskRunner;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs its task on ExecutorHolder.executor and hands what the task returns to the success
 * callback, or what it throws to the error callback, both on the main thread, through
 * app.media.TaskRunner actions 25 (run), 26 (error) and 27 (result).
 */
public final class BackgroundTask {

    /**
     * The runner the screens share to create the app folders.
     */
    public static final BackgroundTask shared = new BackgroundTask();

    /**
     * While false, start does nothing. True from construction.
     */
    public final AtomicBoolean enabled = new AtomicBoolean(true);

    /**
     * Set by cancel and cleared by start. A run that finds it set delivers nothing.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * Set by shutdown, never cleared: start does nothing afterwards.
     */
    public final AtomicBoolean shutdown = new AtomicBoolean();

    /**
     * A run still going this many milliseconds after start is cancelled. 0 means no limit.
     */
    public long timeoutMillis;

    public SizeEstimate task;

    /**
     * What the last run's task returned.
     */
    public volatile Object future;

    /**
     * The success callback, a ScanStatusesWorker.
     */
    public Reference resultRef;

    /**
     * The error callback, an ErrorListener.
     */
    public Reference errorListenerRef;

    private Future<?> running;

    private final Runnable timeout = () -> cancel(true);

    private final LifecycleEventObserver lifecycleObserver = this::onLifecycleEvent;

    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    /**
     * The callback is held weakly, as errorListenerRef is: the caller keeps it reachable.
     */
    public void setCallback(ScanStatusesWorker callback) {
        resultRef = new WeakReference<>(callback);
    }

    /**
     * Cancels the run when the owner is destroyed. Call on the main thread.
     */
    public void attach(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(lifecycleObserver);
    }

    private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(lifecycleObserver);
            cancel(true);
        }
    }

    public synchronized void start() {
        if (shutdown.get() || !enabled.get() || task == null) {
            return;
        }
        cancelled.set(false);
        running = ExecutorHolder.executor.submit(new TaskRunner(this, 25, task));
        if (timeoutMillis > 0) {
            ExecutorHolder.mainHandler.postDelayed(timeout, timeoutMillis);
        }
    }

    /**
     * A result or error not yet delivered is dropped. mayInterrupt interrupts the task's thread.
     */
    public synchronized void cancel(boolean mayInterrupt) {
        cancelled.set(true);
        ExecutorHolder.mainHandler.removeCallbacks(timeout);
        if (running != null) {
            running.cancel(mayInterrupt);
            running = null;
        }
    }

    public void shutdown(boolean mayInterrupt) {
        shutdown.set(true);
        cancel(mayInterrupt);
    }

    /**
     * Called at the end of every run, whatever its outcome.
     */
    public void finish() {
        ExecutorHolder.mainHandler.removeCallbacks(timeout);
    }
}
