/*
 * Times named tasks with the elapsed-realtime clock and logs how long each step and the whole task
 * took. A shared instance keeps one TaskDuration per task name, and begin creates it. step logs
 * the time since the previous step and adds it to the running sum for that step name. end logs the
 * total and the per-step sums, largest first, then drops the task; step or end on a name that was
 * never begun only logs a warning.
 */
package com.welvelix.common.util;

import android.os.SystemClock;
import android.util.Pair;

import com.welvelix.common.ThLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility for debugging performance
 * <p>
 * Usage:
 * {@literal
 * PerformanceDebug.getInstance().begin("What to do");
 * PerformanceDebug.getInstance().step("What to do", "First Step");
 * PerformanceDebug.getInstance().step("What to do", "Second Step");
 * PerformanceDebug.getInstance().end("What to do");
 * }
 *
 */
public class PerformanceDebug {

    private final static ThLog sDebug = ThLog.createCommonLogger(PerformanceDebug.class.getSimpleName());
    /**
     * When true, the per-step log lines and the step summary in end are not written, but step
     * durations are still summed.
     */
    public boolean muteStep = false;
    private static PerformanceDebug sInstance;
    private final Map<String, TaskDuration> mTasks = new HashMap<>();

    private PerformanceDebug() {
    }

    /**
     * Creates the single instance lazily, taking the lock only while the field is still null.
     */
    public static PerformanceDebug getInstance() {
        if (sInstance == null) {
            synchronized (PerformanceDebug.class) {
                if (sInstance == null) {
                    sInstance = new PerformanceDebug();
                }
            }
        }
        return sInstance;
    }

    public void begin(String taskName) {
        TaskDuration taskDuration = new TaskDuration();
        taskDuration.beginTime = SystemClock.elapsedRealtime();
        taskDuration.lastStepTime = taskDuration.beginTime;
        // Calling begin again with the same name replaces the earlier record, which restarts its
        // clock and clears its step sums.
        mTasks.put(taskName, taskDuration);

        sDebug.d("Task[" + taskName + "], --> begins");
    }

    public void step(String taskName, String stepName) {
        TaskDuration taskDuration = mTasks.get(taskName);
        if (taskDuration == null) {
            sDebug.w("No task, name: " + taskName);
            return;
        }

        long currentTime = SystemClock.elapsedRealtime();
        // Measured from the previous step, or from begin for the first one; with begin at 1000 and
        // steps at 1200 and 1500, the steps take 200 and 300 ms.
        long stepDuration = currentTime - taskDuration.lastStepTime;

        if (!muteStep) {
            sDebug.d("Task[" + taskName + "]-Step[" + stepName + "], stepTime: " + stepDuration + "ms," +
                    " taskTime: " + (currentTime - taskDuration.beginTime) + "ms");
        }

        taskDuration.lastStepTime = currentTime;
        taskDuration.increaseStep(stepName, stepDuration);
    }

    public void end(String taskName) {
        TaskDuration taskDuration = mTasks.get(taskName);
        if (taskDuration == null) {
            sDebug.w("No task, name: " + taskName);
            return;
        }

        sDebug.d("========================================");
        long taskDurationTime = SystemClock.elapsedRealtime() - taskDuration.beginTime;
        sDebug.d("Task[" + taskName + "], <-- end, taskTime: " + taskDurationTime + "ms");

        // If lastStepTime still equals beginTime, no step moved the clock, so the summary is
        // skipped.
        if (taskDuration.lastStepTime != taskDuration.beginTime && !muteStep) {
            List<Pair<String, Long>> sortedSteps = new ArrayList<>();
            taskDuration.stepsSum.forEach((key, value) -> sortedSteps.add(new Pair<>(key, value)));
            sortedSteps.sort((target, other) -> (int) (other.second - target.second));
            sortedSteps.forEach(stepNode -> sDebug.d("    Step[" + stepNode.first + "]: " + stepNode.second + "ms"));
        }

        mTasks.remove(taskName);
    }

    private static class TaskDuration {

        private long beginTime;
        private long lastStepTime;
        private final Map<String, Long> stepsSum = new HashMap<>();

        /**
         * Sums durations per step name, so a step recorded twice under one name, first at 40 ms
         * and then at 60 ms, shows as 100 ms in the end summary.
         */
        private void increaseStep(String stepName, long stepTime) {
            Long sum = stepsSum.get(stepName);
            if (sum != null) {
                sum = sum + stepTime;
            } else {
                sum = stepTime;
            }
            stepsSum.put(stepName, sum);
        }
    }
}
