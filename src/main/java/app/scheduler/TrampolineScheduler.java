/*
 * Runs RxJava work on the calling thread instead of handing it to another thread. Direct
 * scheduling runs a task at once, or blocks the caller for the delay first. Each worker keeps a
 * priority queue ordered by due time and then by arrival order. The call that finds the worker
 * idle drains that queue, while calls made from inside a running task only add to it and return.
 * Delayed worker tasks are wrapped so that the draining thread sleeps until they are due.
 */
package app.scheduler;

import io.reactivex.internal.disposables.EmptyDisposable;
import java.util.Objects;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Executes work on the current thread immediately, queuing up any nested work
 * on the same trampoline scheduler to maintain a sequential order of execution.
 */
public final class TrampolineScheduler extends Scheduler {
    /**
     * A shared instance; the scheduler has no fields of its own, since each queue lives in a
     * worker.
     */
    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    @Override
    public Scheduler.Worker createWorker() {
        // Each call gets its own queue and counters, so ordering holds only among tasks scheduled
        // through one worker.
        return new TrampolineWorker();
    }

    @Override
    public Disposable scheduleDirect(Runnable run) {
        // The task has finished before this returns, so the returned disposable has nothing left
        // to cancel.
        RxJavaPlugins.onSchedule(run).run();
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        try {
            // Blocks the calling thread for the whole delay; a delay of zero or less returns at
            // once.
            unit.sleep(delay);
            Objects.requireNonNull(run, "run is null");
            run.run();
        } catch (InterruptedException ex) {
            // Restores the interrupt flag that the catch cleared and reports the error; the task
            // is then never run.
            Thread.currentThread().interrupt();
            RxJavaPlugins.onError(ex);
        }
        return EmptyDisposable.INSTANCE;
    }

    public static final class TrampolineWorker extends Scheduler.Worker {
        /**
         * Pending tasks, ordered by TimedRunnable.compareTo so the task with the earliest due time
         * is polled first.
         */
        public final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<>();

        /**
         * Counts enqueue calls the drain loop has not yet accounted for; only the call that raises
         * it from zero drains.
         */
        public final AtomicInteger wip = new AtomicInteger();
        /**
         * Gives each task a rising sequence number that breaks ties between equal due times.
         */
        public final AtomicInteger counter = new AtomicInteger();

        public volatile boolean disposed;

        @Override
        public Disposable schedule(Runnable run) {
            return enqueue(run, now(TimeUnit.MILLISECONDS));
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            // Example: now is 5000 ms and the delay is 2 seconds, so execTime is 7000.
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delay);

            // The wrapper sleeps until execTime once it is run, because the drain loop polls
            // without waiting.
            return enqueue(new SleepingRunnable(run, this, execTime), execTime);
        }

        public Disposable enqueue(Runnable run, long execTime) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            TimedRunnable timedRunnable = new TimedRunnable(
                    run, execTime, counter.incrementAndGet());

            // The task is queued before wip is raised, so a drainer that sees the higher count
            // will also find the task.
            queue.add(timedRunnable);

            // A nested call made by a running task sees a non-zero count and returns at once,
            // leaving its task to the outer loop.
            if (wip.getAndIncrement() == 0) {
                // missed is the work this drainer has accounted for; subtracting it from wip
                // leaves zero only if no enqueue came in meanwhile.
                int missed = 1;
                for (;;) {
                    if (disposed) {
                        // A disposed worker drops every pending task, including ones added by
                        // nested calls.
                        queue.clear();
                        return EmptyDisposable.INSTANCE;
                    }
                    TimedRunnable timedRunnable2 = queue.poll();
                    if(timedRunnable2 == null) {
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return EmptyDisposable.INSTANCE;
                        }
                    } else if (!timedRunnable2.disposed) {
                        TimedRunnable timedRunnable3 = timedRunnable2;
                        // Runs on this thread; tasks it schedules are queued and run after it
                        // returns, in priority order.
                        timedRunnable3.action.run();
                    }
                }
            } else {
                // Disposing this handle marks the task and removes it from the queue.
                return Disposables.fromRunnable(new DisposeTask(timedRunnable));
            }
        }

        @Override
        public void dispose() {
            // Only sets the flag; queued tasks are cleared when the drain loop next checks it.
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        public final class DisposeTask implements Runnable {
            public final TimedRunnable timedRunnable;

            public DisposeTask(TimedRunnable timedRunnable) {
                this.timedRunnable = timedRunnable;
            }

            @Override
            public void run() {
                // The flag is set before removal, so the drain loop skips the task if it polls it
                // first.
                timedRunnable.disposed = true;
                queue.remove(timedRunnable);
            }
        }
    }

    public static final class TimedRunnable implements Comparable {
        public final Runnable action;
        public final long execTime;
        public final int sequence;

        public volatile boolean disposed;

        public TimedRunnable(Runnable action, Long execTime, int sequence) {
            this.action = action;
            this.execTime = execTime;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(Object o) {
            TimedRunnable timedRunnable = (TimedRunnable) o;
            int compare = Long.compare(execTime, timedRunnable.execTime);
            if (compare == 0) {
                // Equal due times fall back to sequence: two tasks at execTime 1000 with sequences
                // 3 and 5 run 3 first.
                return Integer.compare(sequence, timedRunnable.sequence);
            }
            return compare;
        }
    }

    public static final class SleepingRunnable implements Runnable {
        public final Runnable action;
        public final TrampolineWorker worker;
        public final long execTime;

        public SleepingRunnable(Runnable action, TrampolineWorker worker, long execTime) {
            this.action = action;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            // Skips the task if the worker was disposed while it waited in the queue.
            if (worker.disposed) {
                return;
            }

            long time = worker.now(TimeUnit.MILLISECONDS);
            if (execTime > time) {
                try {
                    // Blocks the draining thread, so every task queued behind this one waits too.
                    Thread.sleep(execTime - time);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    RxJavaPlugins.onError(ex);
                    return;
                }
            }

            // Checks again because the worker may have been disposed during the sleep.
            if (!worker.disposed)  {
                action.run();
            }
        }
    }
}
