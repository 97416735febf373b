// Stands in for firebase-storage-ktx's snapshot-flow lambdas (not served) that dispatcher cases
// call; no storage task runs here, so no snapshot is passed on.
package com.google.firebase.storage;

public class StorageKt$a {
    public static void j(Object emitter, StorageTask.SnapshotBase snapshot) {
    }

    public static void l(Object emitter, StorageTask.SnapshotBase snapshot) {
    }
}
