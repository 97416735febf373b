/*
 * Every thread it builds gets the same name and daemon flag, and is returned unstarted.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;

/**
 * Creates threads with a fixed name and daemon flag.
 */
public final class NamedThreadFactory
        implements ThreadFactory {
    public final String name;

    public final boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        final Thread thread = new Thread(runnable, this.name);

        // Daemon threads do not keep the JVM alive once all non-daemon threads have ended.
        thread.setDaemon(this.daemon);
        return thread;
    }
}
