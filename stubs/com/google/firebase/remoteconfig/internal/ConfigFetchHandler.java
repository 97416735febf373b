// Stands in for firebase-config's ConfigFetchHandler (not served): the task continuations the
// app's dispatchers refer to; with no server each fetch answers "no new values".
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.Map;

public class ConfigFetchHandler {
    public static Task b(FetchResponse response, ConfigContainer container) {
        return Tasks.forResult(response);
    }

    public static Object d(ConfigFetchHandler handler, Date date, Task task) {
        return Tasks.forResult(new FetchResponse(date));
    }

    public static Object e(ConfigFetchHandler handler, Map map, Task task) {
        return Tasks.forResult(new FetchResponse(new Date()));
    }

    public static class FetchResponse {
        public final Date fetchTime;

        public FetchResponse(Date fetchTime) {
            this.fetchTime = fetchTime;
        }
    }
}
