/*
 * Static writers into one private preferences file. Each call opens the file by name and saves
 * with apply(), which updates the in-memory values at once and writes to disk in the background,
 * so callers never wait on storage.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen ad segment and the interstitial revenue sum, kept in "ad_segment_config".
 */
public final class AdSegmentPrefs {
    private static final String FILE_NAME = "ad_segment_config";

    private AdSegmentPrefs() {
    }

    /** A null name removes the saved segment. */
    public static void setSegmentName(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().putString("segment_name", name).apply();
        }
    }

    /** Stored as a string, as SegmentState reads it back. */
    public static void setInterstitialRevenueSum(Context context, double sum) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (preferences != null) {
            // String.valueOf keeps the full double; for example, 0.125 is saved as "0.125".
            preferences.edit().putString("interstitial_revenue_sum", String.valueOf(sum)).apply();
        }
    }
}
