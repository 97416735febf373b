/*
 * Builds three executors once, at class load, that share the same sizing and differ only in thread
 * priority and name prefix. Each owns a separate queue, so a backlog in one never delays tasks
 * given to another.
 */
package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pool for some background task.
 */
public class ThreadPools {

    /**
     * Executor whose threads run at maximum priority.
     */
    public static final Executor highPriorityExecutor;

    /**
     * Executor whose threads run at normal priority.
     */
    public static final Executor normalPriorityExecutor;

    /**
     * Executor whose threads run at minimum priority.
     */
    public static final Executor lowPriorityExecutor;

    static {
        int CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // For example, 4 processors give 5 core threads and a maximum of 9.
        int corePoolSize = CPU_COUNT + 1;
        int maximumPoolSize = CPU_COUNT * 2 + 1 + 0;
        // Read in seconds below: threads beyond the core count end after one idle second, while
        // core threads stay alive because core timeout is not enabled.
        long keepAliveTime = 1L;

        ThreadFactory highPriorityFactory = new ThreadFactory() {
            // Each factory counts on its own, so names run "ThreadPools:High #1", "#2" and so on
            // per pool; the atomic counter keeps numbers unique when threads are created
            // concurrently.
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                Thread result = new Thread(r, "ThreadPools:High #" + threadNumber.getAndIncrement());
                result.setPriority(Thread.MAX_PRIORITY);
                return result;
            }
        };

        ThreadFactory normalPriorityFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                Thread result = new Thread(r, "ThreadPools:Normal #" + threadNumber.getAndIncrement());
                result.setPriority(Thread.NORM_PRIORITY);
                return result;
            }
        };

        ThreadFactory lowPriorityFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                Thread result = new Thread(r, "ThreadPools:Low #" + threadNumber.getAndIncrement());
                result.setPriority(Thread.MIN_PRIORITY);
                return result;
            }
        };

        // Each executor uses its own unbounded task queue
        highPriorityExecutor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                highPriorityFactory);
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor adds threads past corePoolSize
        // only when the queue rejects a task, which this queue does not. Each pool therefore runs
        // at most corePoolSize threads, and further tasks wait in line.
        normalPriorityExecutor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                normalPriorityFactory);
        lowPriorityExecutor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                lowPriorityFactory);
    }
}
