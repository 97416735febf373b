/*
 * execute() seeds the pool with up to one task per thread, popping tasks from the provider by an
 * increasing index. Each finished WorkerThread calls onOneTaskDone, which reports the result and
 * then either shuts the pool down (when all tasks are done or the provider is cancelled) or pops
 * and submits exactly one more task. This keeps no more than threadPoolSize tasks in flight.
 * popNextTask and onTaskDone are called under the executor's monitor, but areAllTasksDone and
 * isCancelled are not. An instance is single-use, since its pool is shut down when the work ends.
 */
package com.welvelix.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多线程异步并发任务处理类
 * 任务由TasksProvider提供，在固定大小的线程池中执行；每完成一个任务后再向TasksProvider取下一个任务，
 * 直到所有任务完成、被取消或没有更多任务。
 */
public class ThreadPoolTasksExecutor<ReturnValue, Task extends ThreadPoolTasksExecutor.BaseTask<ReturnValue>> {
    private static final ThLog gDebug = ThLog.fromClass(ThreadPoolTasksExecutor.class);

    /**
     * The index counts up from 0 across all pops, including pops that returned null. Returning
     * null means no task is available at that moment.
     */
    public interface TasksProvider<Task, ReturnValue> {
        Task popNextTask(int index);
        void onTaskDone(Task task, ReturnValue value, int completedTaskCount);
        boolean areAllTasksDone(int completedTaskCount);
        boolean isCancelled();
    }

    public static abstract class BaseTask<ReturnValue> {
        public abstract ReturnValue doTask();
    }

    /**
     * Shared by the seeding loop and the worker threads. Being atomic, it gives each pop a
     * distinct index.
     */
    private final AtomicInteger mTaskIndex = new AtomicInteger(0);
    /**
     * Counts finished tasks, whether doTask returned normally or threw a RuntimeException.
     */
    private final AtomicInteger mTaskDoneCount = new AtomicInteger(0);
    private final int mThreadPoolSize;
    private final TasksProvider<Task, ReturnValue> mTasksProvider;

    private final ExecutorService mExecutorService;

    public ThreadPoolTasksExecutor(int threadPoolSize, TasksProvider<Task, ReturnValue> tasksProvider) {
        mThreadPoolSize = threadPoolSize;
        mTasksProvider = tasksProvider;

        mExecutorService = Executors.newFixedThreadPool(threadPoolSize);
    }

    class WorkerThread implements Runnable {

        private final Task mTask;

        WorkerThread(Task task) {
            mTask = task;
        }

        @Override
        public void run() {
            gDebug.d("Task start, " + Thread.currentThread().getName());

            ReturnValue result = null;
            // A RuntimeException is logged and reported as a null result, so the next task is
            // still pulled.
            try {
                result = mTask.doTask();
            } catch (RuntimeException e) {
                gDebug.e(e);
            }

            onOneTaskDone(mTask, result);

            gDebug.d("Task end, " + Thread.currentThread().getName());
        }
    }

    /**
     * Returns false, after shutting the pool down, when the provider has no first task. Example:
     * with a pool size of 4 and 2 tasks available, 2 workers start, the third pop returns null and
     * the loop stops, returning true.
     */
    public boolean execute() {
        boolean hasMoreTaskToExecuteBeforeCancelled = false;
        for (int i = 0; i < mThreadPoolSize; i++) {
            Task task;
            synchronized (ThreadPoolTasksExecutor.this) {
                task = mTasksProvider.popNextTask(mTaskIndex.getAndIncrement());
            }
            if (task == null) {
                break;
            }
            mExecutorService.execute(new WorkerThread(task));

            hasMoreTaskToExecuteBeforeCancelled = true;
        }
        if (!hasMoreTaskToExecuteBeforeCancelled) {
            mExecutorService.shutdown();
            mExecutorService.shutdownNow();
        }
        return hasMoreTaskToExecuteBeforeCancelled;
    }

    /**
     * Blocks for up to 10 hours until the pool terminates, which follows a shutdown in
     * onOneTaskDone. It returns false on timeout or interruption, and true at once when there was
     * nothing to run.
     */
    public boolean executeAndAwaitTermination() {
        if (execute()) {
            boolean result = false;
            try {
                result = mExecutorService.awaitTermination(10, TimeUnit.HOURS);
            } catch (InterruptedException e) {
                gDebug.e(e);
            }
            return result;
        }
        return true;
    }

    private void onOneTaskDone(Task task, ReturnValue result) {
        // Incremented before the provider sees it, so counts start at 1: the first finished task
        // reports 1.
        int completedTaskCount = mTaskDoneCount.incrementAndGet();

        synchronized (ThreadPoolTasksExecutor.this) {
            mTasksProvider.onTaskDone(task, result, completedTaskCount);
        }

        // For example, a provider holding 5 tasks might answer true at count 5. The isShutdown
        // check is repeated under the lock so that two workers finishing together do not both shut
        // the pool down.
        if (mTasksProvider.areAllTasksDone(completedTaskCount)) {
            if (!mExecutorService.isShutdown()) {
                synchronized (ThreadPoolTasksExecutor.this) {
                    if (!mExecutorService.isShutdown()) {
                        mExecutorService.shutdown();
                        mExecutorService.shutdownNow();
                    }
                }
            }
            gDebug.d("All tasks done!");
        } else if (mTasksProvider.isCancelled()) {
            if (!mExecutorService.isShutdown()) {
                synchronized (ThreadPoolTasksExecutor.this) {
                    if (!mExecutorService.isShutdown()) {
                        mExecutorService.shutdown();
                        mExecutorService.shutdownNow();
                    }
                }
            }
            gDebug.d("Tasks cancelled!");
        } else {
            Task nextTask;
            synchronized (ThreadPoolTasksExecutor.this) {
                // Each finished task pulls at most one replacement. A null here ends this worker's
                // chain, while other workers may keep running.
                nextTask = mTasksProvider.popNextTask(mTaskIndex.getAndIncrement());
            }
            if (nextTask != null) {
                mExecutorService.execute(new WorkerThread(nextTask));
            } else {
                gDebug.d("No more tasks to do.");
            }
        }
    }


}
