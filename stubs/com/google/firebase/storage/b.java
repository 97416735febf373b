// Stands in for firebase-storage's internal listener queue (not served): holds listeners; c()
// takes one off.
package com.google.firebase.storage;

import java.util.ArrayList;
import java.util.List;

public class b {
    public interface a_2 {
        void f(Object listener, Object snapshot);
    }

    final List<Object> listeners = new ArrayList<>();

    public synchronized void c(Object listener) {
        listeners.remove(listener);
    }
}
