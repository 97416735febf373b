// Stands in for firebase-perf's CpuGaugeCollector (not served): the collection step a dispatcher
// case runs, reading this process's CPU time at the given moment.
package com.google.firebase.perf.session.gauges;

import android.os.Process;

import com.google.firebase.perf.util.Timer;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CpuGaugeCollector {
    public final ConcurrentLinkedQueue<long[]> cpuMetricReadings = new ConcurrentLinkedQueue<>();

    public static void b(CpuGaugeCollector collector, Timer timer) {
        collector.cpuMetricReadings.add(new long[]{timer.getMicros(), Process.getElapsedCpuTime()});
    }
}
