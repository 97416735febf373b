// Stands in for a firebase-crashlytics internal key store (not in the served jar under this name)
// that a dispatcher case writes a flag to: keeps the values by key.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.ConcurrentHashMap;

public class d_2 {
    final ConcurrentHashMap<String, Boolean> values = new ConcurrentHashMap<>();

    public void c(String key, Boolean value) {
        values.put(key, value);
    }
}
