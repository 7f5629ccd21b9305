package common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background executor of the app and the handler of the main thread.
 */
public final class ExecutorHolder {

    /**
     * Its threads are daemons, so queued work never keeps the process alive. The application's
     * onTerminate shuts it down; a later application in the same process (as in tests) sets a
     * new one.
     */
    public static volatile ExecutorService executor = newExecutor();

    public static ExecutorService newExecutor() {
        return Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "background");
            thread.setDaemon(true);
            return thread;
        });
    }

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ExecutorHolder() {
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
