// Stands in for firebase-appcheck's DefaultFirebaseAppCheck (not served): the steps dispatcher
// cases run; no App Check provider is installed, so no token is ever held.
package com.google.firebase.appcheck.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.appcheck.AppCheckToken;

public class DefaultFirebaseAppCheck {
    private AppCheckToken cachedToken;

    public static Object c(Task task) {
        return task.isSuccessful() ? task.getResult() : Tasks.forException(new FirebaseException("No AppCheckProvider installed."));
    }

    public static Object e(Task task) {
        return task.isSuccessful() ? task.getResult() : Tasks.forException(new FirebaseException("No AppCheckProvider installed."));
    }

    public static void f(DefaultFirebaseAppCheck appCheck, AppCheckToken token) {
        appCheck.cachedToken = token;
    }

    public static void g(DefaultFirebaseAppCheck appCheck, TaskCompletionSource source) {
        source.trySetResult(null);
    }
}
