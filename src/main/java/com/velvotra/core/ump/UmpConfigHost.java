/*
 * Persists two consent values in a private SharedPreferences file: the last consent status as a
 * string and a flag saying whether that stored status is to be used. The typed accessors go
 * through the generic getString, getBoolean, setString and setBoolean helpers, each of which opens
 * the same file and falls back to the default or does nothing if no preferences object is
 * returned.
 */
package com.velvotra.core.ump;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class UmpConfigHost {

    private static final String FILE_NAME = "th_ump_config";

    private static final String KEY_LAST_CONSENT_STATUS = "last_consent_status";
    private static final String KEY_USE_LAST_CONSENT_STATUS_ENABLED = "use_last_consent_status_enabled";


    /**
     * A missing key or an empty stored string gives Unknown without calling parse; any other
     * string is handed to UmpConsentStatus.parse as is.
     */
    @NonNull
    public static UmpConsentStatus getLastConsentStatus(@NonNull Context context) {
        String statusString = getString(context, KEY_LAST_CONSENT_STATUS, null);
        if (TextUtils.isEmpty(statusString)) {
            return UmpConsentStatus.Unknown;
        } else {
            return UmpConsentStatus.parse(statusString);
        }
    }

    public static void setLastConsentStatus(@NonNull Context context, @NonNull String status) {
        setString(context, KEY_LAST_CONSENT_STATUS, status);
    }

    /**
     * Defaults to false, so the stored status is not used until
     * setUseLastConsentStatusEnabled(true) has been called.
     */
    public static boolean shouldUseLastConsentStatus(@NonNull Context context) {
        return getBoolean(context, KEY_USE_LAST_CONSENT_STATUS_ENABLED, false);
    }

    public static void setUseLastConsentStatusEnabled(@NonNull Context context, boolean enabled) {
        setBoolean(context, KEY_USE_LAST_CONSENT_STATUS_ENABLED, enabled);
    }


    public static String getString(@NonNull Context context, String key, @SuppressWarnings("SameParameterValue") String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return defaultValue;
        }

        return sharedPreferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(@NonNull Context context, String key, @SuppressWarnings("SameParameterValue") boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return defaultValue;
        }

        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * following get sees the new value even before it reaches disk.
     */
    public static void setBoolean(@NonNull Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Storing null through putString removes the key, which getLastConsentStatus then reads as
     * Unknown.
     */
    public static void setString(@NonNull Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
