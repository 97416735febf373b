/*
 * Reads and writes the user's MMS APN override in the messenger's shared preferences from
 * Settings.INSTANCE; saveApn writes the keys that isApnSet later checks.
 */
package com.welvelix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * The user's own MMS APN (the messenger's override of the system APN: pref_override_system_apn,
 * pref_mmsc_url, pref_mms_proxy, pref_mms_port, as MmsSettings reads them).
 */
public class MmsApnConfig {

    /** True when the user has set an MMSC to use instead of the system APN. */
    public static boolean isApnSet(Context context) {
        SharedPreferences prefs = Settings.INSTANCE.getSharedPrefs(context);
        // Both conditions must hold: with the override flag on but a missing or empty MMSC URL,
        // the result is false, as it is with the flag off.
        return prefs.getBoolean("pref_override_system_apn", false)
                && !TextUtils.isEmpty(prefs.getString("pref_mmsc_url", null));
    }

    /**
     * Always turns the override flag on; apply updates memory at once and writes to disk in the
     * background.
     */
    public static void saveApn(Context context, String mmscUrl, String proxy, String port) {
        Settings.INSTANCE.getSharedPrefs(context).edit()
                .putBoolean("pref_override_system_apn", true)
                .putString("pref_mmsc_url", mmscUrl)
                .putString("pref_mms_proxy", proxy)
                .putString("pref_mms_port", port)
                .apply();
    }
}
