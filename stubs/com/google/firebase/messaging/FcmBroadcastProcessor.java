// Stands in for firebase-messaging's FcmBroadcastProcessor (not served): the two task
// continuations that the app's dispatchers refer to, answering the finished task's result code.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public class FcmBroadcastProcessor {
    public static Object c(Task task) {
        return task.isSuccessful() ? task.getResult() : Integer.valueOf(-1);
    }

    public static Object d(Task task) {
        return task.isSuccessful() ? task.getResult() : Integer.valueOf(-1);
    }
}
