// Stands in for firebase-perf's Timer (not served): a start time in microseconds and the time
// passed since.
package com.google.firebase.perf.util;

public class Timer {
    private final long startNanos = System.nanoTime();
    private final long wallMicros = System.currentTimeMillis() * 1000L;

    public long getMicros() {
        return wallMicros;
    }

    public long getDurationMicros() {
        return (System.nanoTime() - startNanos) / 1000L;
    }
}
