package threads;

import java.util.concurrent.ThreadFactory;

/**
 * A thread factory for creating named daemon (or non-daemon) threads.
 */
public final class NamedDaemonThreadFactory implements ThreadFactory {
    public final boolean daemon;
    public final String name;

    /**
     * Constructs a new NamedDaemonThreadFactory with the specified thread name and daemon status.
     *
     * @param name The name to assign to created threads.
     * @param daemon {@code true} if the threads should be created as daemon threads,
     *               {@code false} if they should be non-daemon.
     */
    public NamedDaemonThreadFactory(final String name, final boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    /**
     * Creates a new {@link Thread} with the specified name and daemon setting.
     *
     * @param task The runnable task to be executed by the new thread.
     * @return A new {@link Thread} with the configured name and daemon status.
     */
    @Override
    public Thread newThread(final Runnable task) {
        // Every thread from this factory gets the same name. No counter is appended, so threads
        // cannot be told apart by name.
        final Thread worker = new Thread(task, name);
        // Set before the thread starts. The thread is returned unstarted, and starting it is left
        // to the caller.
        worker.setDaemon(daemon);
        return worker;
    }
}
