/*
 * Runs a wrapped Runnable on one of three shared static pools of 10 threads each, chosen by
 * priority. The pools are separate queues and do not set thread priorities, so a busy pool does
 * not hold up work sent to the others.
 */
package com.welvelix.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按优先级在对应的固定线程池中执行Runnable
 */
public class ThThread {
    private static final ExecutorService sHighPriorityExecutor = Executors.newFixedThreadPool(10);
    private static final ExecutorService sNormalPriorityExecutor = Executors.newFixedThreadPool(10);
    private static final ExecutorService sLowPriorityExecutor = Executors.newFixedThreadPool(10);

    private final Runnable mRunnable;

    public ThThread(Runnable runnable) {
        mRunnable = runnable;
    }

    public enum Priority {
        High,
        Normal,
        Low
    }

    public void start() {
        start(Priority.Normal);
    }

    /**
     * Any value other than High or Low, including null, goes to the normal pool.
     */
    public void start(Priority priority) {
        if (priority == Priority.High) {
            sHighPriorityExecutor.execute(mRunnable);
        } else if (priority == Priority.Low) {
            sLowPriorityExecutor.execute(mRunnable);
        } else {
            sNormalPriorityExecutor.execute(mRunnable);
        }
    }
}
