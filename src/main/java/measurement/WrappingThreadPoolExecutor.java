package measurement;


import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Queues each task as given; with at most one worker, tasks never overlap.
 */
public final class WrappingThreadPoolExecutor extends ThreadPoolExecutor {
    public WrappingThreadPoolExecutor(final TimeUnit timeUnit, final BlockingQueue<Runnable> blockingQueue) {
        // Core size 0, max 1: the single worker starts on demand and exits after 30 idle units of
        // timeUnit.
        super(0, 1, 30L, timeUnit, blockingQueue);
    }

    @Override
    public final void execute(final Runnable runnable) {
        // submit() and invokeAll() also route through execute, so those tasks get wrapped too.
        final Runnable wrapped = runnable;
        super.execute(wrapped);
    }
}
