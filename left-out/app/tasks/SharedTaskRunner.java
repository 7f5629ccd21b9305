/*
 * Lazily creates one shared SharedTaskRunner, each with its own MainThreadExecutor, using
 * double-checked locking.
 */
package app.tasks;

import util.HttpSupport;
import d1.IntegerBox;

public final class SharedTaskRunner extends HttpSupport {

    public final MainThreadExecutor taskRunner = new MainThreadExecutor();
    /**
     * Being volatile, a thread reading instance outside the lock sees a fully built object.
     */
    public static volatile SharedTaskRunner instance;
    public static final IntegerBox sharedLock = new IntegerBox(1);

    public static SharedTaskRunner getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (SharedTaskRunner.class) {
            // This is checked again under the lock so that two racing callers create only one
            // instance.
            if (instance == null) {
                instance = new SharedTaskRunner();
            }
        }

        return instance;
    }
}
