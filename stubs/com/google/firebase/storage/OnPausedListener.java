// Stands in for firebase-storage's OnPausedListener (not served).
package com.google.firebase.storage;

public interface OnPausedListener<ProgressT> {
    void onPaused(ProgressT snapshot);
}
