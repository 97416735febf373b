// Stands in for firebase-perf's DeviceCacheManager (not served): the step a dispatcher case runs,
// opening its preferences for the given context.
package com.google.firebase.perf.config;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceCacheManager {
    private volatile SharedPreferences sharedPref;

    public static void a(DeviceCacheManager manager, Context context) {
        if (manager.sharedPref == null && context != null) {
            manager.sharedPref = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
        }
    }
}
