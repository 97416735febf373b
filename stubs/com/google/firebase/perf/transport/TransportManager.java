// Stands in for firebase-perf's TransportManager (not served): the steps dispatcher cases run;
// metrics are logged, nothing is sent.
package com.google.firebase.perf.transport;

import android.util.Log;

public class TransportManager {
    public static void c(TransportManager manager, Object event) {
        Log.d("FirebasePerformance", "metric: " + event);
    }

    public static void d(TransportManager manager) {
    }
}
