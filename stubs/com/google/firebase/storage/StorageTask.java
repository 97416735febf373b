// Stands in for firebase-storage's StorageTask (not served): the listener hand-offs dispatcher
// cases run, passing a task snapshot to a completion or success listener.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;

public class StorageTask {
    public interface ProvideError {
        Exception getError();
    }

    public static class SnapshotBase implements ProvideError {
        private final Exception error;

        public SnapshotBase(Exception error) {
            this.error = error;
        }

        @Override
        public Exception getError() {
            return error;
        }
    }

    public static void b(StorageTask task, OnCompleteListener listener, ProvideError snapshot) {
        listener.onComplete(snapshot.getError() != null ? Tasks.forException(snapshot.getError()) : Tasks.forResult(snapshot));
    }

    public static void f(StorageTask task) {
    }

    public static void h(StorageTask task, OnSuccessListener listener, ProvideError snapshot) {
        listener.onSuccess(snapshot);
    }
}
