// Stands in for firebase-perf's FirebasePerfUrlConnection (not served): opens the connection or
// stream asked for, timing the opening (logged under "FirebasePerformance").
package com.google.firebase.perf.network;

import android.util.Log;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    /**
     * Returns it unwrapped; firebase-perf wraps HTTP connections to time them.
     */
    public static Object instrument(Object connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        Timer timer = new Timer();
        InputStream stream = url.openStream();
        Log.d("FirebasePerformance", "GET " + url + " opened in " + timer.getDurationMicros() + " us");
        return stream;
    }
}
