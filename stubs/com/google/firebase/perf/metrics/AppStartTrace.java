// Stands in for firebase-perf's AppStartTrace (not served): the step a dispatcher case runs,
// logging the time since the trace was made.
package com.google.firebase.perf.metrics;

import android.util.Log;

import com.google.firebase.perf.util.Timer;

public class AppStartTrace {
    private final Timer start = new Timer();

    public static void i(AppStartTrace trace) {
        Log.d("FirebasePerformance", "app start: " + trace.start.getDurationMicros() + " us");
    }
}
