/*
 * Lazily created process-wide singleton answering two separate questions: whether the user's MMS
 * switch in the default preferences is on, and whether the platform and hardware can send MMS at
 * all.
 */
package com.welvelix.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * Whether this device can send MMS, and whether the user turned MMS on in the messaging settings.
 */
public class MmsSupportManager {
    /**
     * volatile so a thread that sees a non-null instance also sees its fully set context, as
     * double-checked locking requires.
     */
    private static volatile MmsSupportManager instance;

    public final Context context;

    private MmsSupportManager(Context context) {
        // Application context, so the long-lived singleton never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static MmsSupportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MmsSupportManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls return this instance
                    // whatever context they pass.
                    instance = new MmsSupportManager(context);
                }
            }
        }
        return instance;
    }

    /** The settings' MMS switch (pref_key_mms_enable). */
    public boolean isMmsEnabled() {
        // False until the switch has been saved at least once.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_mms_enable", false);
    }

    /** MMS works through the system APN: a phone on Android 5.0+, where the platform sends MMS. */
    public boolean isMmsAvailable() {
        // Both checks must pass, API 21 or later and a telephony feature, so a device without
        // telephony gets false on any release.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
