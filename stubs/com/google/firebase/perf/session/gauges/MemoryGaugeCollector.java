// Stands in for firebase-perf's MemoryGaugeCollector (not served): the collection steps dispatcher
// cases run, reading the used heap at the given moment.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.util.Timer;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MemoryGaugeCollector {
    public final ConcurrentLinkedQueue<long[]> memoryMetricReadings = new ConcurrentLinkedQueue<>();

    public static void a(MemoryGaugeCollector collector, Timer timer) {
        collect(collector, timer);
    }

    public static void b(MemoryGaugeCollector collector, Timer timer) {
        collect(collector, timer);
    }

    private static void collect(MemoryGaugeCollector collector, Timer timer) {
        Runtime runtime = Runtime.getRuntime();
        collector.memoryMetricReadings.add(new long[]{timer.getMicros(), (runtime.totalMemory() - runtime.freeMemory()) / 1024});
    }
}
