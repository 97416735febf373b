// Stands in for firebase-perf's FirebasePerfOkHttpClient (not served): runs the OkHttp call and
// times it (logged as a network trace under "FirebasePerformance").
package com.google.firebase.perf.network;

import android.util.Log;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
    public static Response execute(Call call) throws IOException {
        Timer timer = new Timer();
        try {
            Response response = call.execute();
            trace(call, response.code(), timer);
            return response;
        } catch (IOException e) {
            trace(call, -1, timer);
            throw e;
        }
    }

    public static void enqueue(final Call call, final Callback callback) {
        final Timer timer = new Timer();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                trace(c, -1, timer);
                callback.onFailure(c, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                trace(c, response.code(), timer);
                callback.onResponse(c, response);
            }
        });
    }

    /**
     * The library records and sends a network metric, but this stub only writes one debug log
     * line, with -1 as the code of a failed call.
     */
    static void trace(Call call, int code, Timer timer) {
        Log.d("FirebasePerformance", call.request().method() + " " + call.request().url() + " -> " + code + " in "
                + timer.getDurationMicros() + " us");
    }
}
