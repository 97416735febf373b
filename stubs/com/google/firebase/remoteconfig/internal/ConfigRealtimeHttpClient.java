// Stands in for firebase-config's ConfigRealtimeHttpClient (not served): the task continuation a
// dispatcher case refers to; there is no realtime stream to open.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigRealtimeHttpClient {
    public static Object a(ConfigRealtimeHttpClient client, Task installationId, Task installationToken) {
        return Tasks.forResult(null);
    }
}
