// Stands in for firebase-messaging's internal service connection (not served) whose pending
// request a dispatcher case finishes.
package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public class e_2 {
    public static class a_2 {
        public final Intent a;
        private final TaskCompletionSource<Void> done = new TaskCompletionSource<>();

        public a_2(Intent intent) {
            this.a = intent;
        }

        public void a() {
            done.trySetResult(null);
        }
    }
}
