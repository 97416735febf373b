/*
 * Two static getters over one private preferences file, each reading a different float key.
 * Neither writes, so the values are whatever other code has stored.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the running ad revenue sums that the revenue listeners keep in the "ilrd_ad_config"
 * preferences; 0 when nothing was written yet.
 */
public final class AdRevenueStore {
    /**
     * Private constructor: the class offers only static methods.
     */
    private AdRevenueStore() {
    }

    public static float getIlrdRevenueSum(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ilrd_ad_config", Context.MODE_PRIVATE);
        return prefs == null ? 0.0F : prefs.getFloat("ad_revenue_estimate_sum", 0.0F);
    }

    public static float getTotalAdsRevenueSum(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ilrd_ad_config", Context.MODE_PRIVATE);
        return prefs == null ? 0.0F : prefs.getFloat("ad_revenue_sum", 0.0F);
    }
}
