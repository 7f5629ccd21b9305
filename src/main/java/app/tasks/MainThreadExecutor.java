/*
 * Holds a lock object, a fixed pool of four threads from NamedDaemonThreadFactory, and a volatile
 * Handler that starts null.
 */
package app.tasks;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import threads.NamedDaemonThreadFactory;
import util.HttpSupport;

public final class MainThreadExecutor extends HttpSupport {

    public final Object lock;

    public final ExecutorService executor;

    /**
     * Being volatile, a handler assigned by one thread is visible to the others.
     */
    public volatile Handler handler;

    public MainThreadExecutor() {
        super();

        this.lock = new Object();
        // At most four tasks run at once; further submissions wait in the pool's queue.
        this.executor = Executors.newFixedThreadPool(4, new NamedDaemonThreadFactory("MainThreadExecutor", false));
    }

}
