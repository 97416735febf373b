/*
 * Reads the stored analytics device id from private shared preferences.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device id kept for analytics ("dcid" in the "dc_analysis" preferences, where AppHelper
 * stores a new one).
 */
public class AnalyticsIdStore {
    public static String getStoredId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("dc_analysis", Context.MODE_PRIVATE);
        // When no id has been stored yet, the result is null.
        return prefs == null ? null : prefs.getString("dcid", null);
    }
}
