/*
 * Accumulates positive ad revenue in a SharedPreferences float and logs a single th_revenue event
 * once the running sum reaches the th_revenue_threshold remote value, then resets the sum to zero.
 * ThRevenueStore reads the same file and key that the listener writes. Because apply updates the
 * in-memory preferences at once, the read after the write sees the amount just added. Because the
 * method is synchronized, the read, add and write of the sum are not interleaved across calls on
 * one instance.
 */
package app.revenue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import adrevenue.AdRevenueData;
import analytics.Analytics;
import app.core.PrefStore;
import app.remoteconfig.RemoteConfigManager;
import app.service.StringUtils2;

public class ThRevenueListener implements AdRevenueDispatcher.AdRevenueListener {
    @Override
    public synchronized void onAdRevenue(Context context, AdRevenueData adRevenueData) {
        if (adRevenueData.revenue <= 0) {
            return;
        }

        double rawRevenue = adRevenueData.revenue;
        float now = ThRevenueStore.getRevenueSum(context);
        // The sum is a float, so each double revenue is narrowed before adding and the stored
        // total keeps only float precision.
        now += (float) rawRevenue;
        SharedPreferences prefs = context.getSharedPreferences("th_revenue_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs == null ? null : prefs.edit();
        if (edit != null) {
            edit.putFloat("ad_revenue_sum", now);
            edit.apply();
        }

        float finalRevenue = ThRevenueStore.getRevenueSum(context);
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        // Example with 0.01: impressions of 0.004 and 0.004 leave 0.008 stored and log nothing; a
        // third 0.004 brings the sum to about 0.012, which logs th_revenue with that value and
        // resets the sum to 0.
        double threshold = config.getDouble("th_revenue_threshold", 0.01);
        double shouldWriteToFirebaseRevenue = finalRevenue;
        if (shouldWriteToFirebaseRevenue < threshold) {
            prefs = context.getSharedPreferences("th_revenue_config", Context.MODE_PRIVATE);
            edit = prefs == null ? null : prefs.edit();
            if (edit != null) {
                edit.commit();
            }
        } else {
            Analytics analytics = Analytics.getInstance();
            HashMap<String, Object> params = new HashMap<>();
            params.put("currency", StringUtils2.defaultIfEmpty(adRevenueData.currency, "USD"));
            // value is the whole accumulated sum, widened from float, not just this impression's
            // revenue.
            params.put("value", shouldWriteToFirebaseRevenue);
            params.put("type", "ads");
            params.put("velvotra_version", 10200);
            analytics.logEvent("th_revenue", params);
            prefs = context.getSharedPreferences("th_revenue_config", Context.MODE_PRIVATE);
            edit = prefs == null ? null : prefs.edit();
            if (edit != null) {
                // Zeroing after the event is logged means the next batch starts counting from
                // nothing.
                edit.putFloat("ad_revenue_sum", 0.0F);
                edit.apply();
            }

            prefs = context.getSharedPreferences("th_revenue_config", Context.MODE_PRIVATE);
            edit = prefs == null ? null : prefs.edit();
            if (edit != null) {
                edit.commit();
            }
        }
    }

    public static class ThRevenueStore {
        public static final PrefStore revenuePrefsName = new PrefStore("th_revenue_config");

        public static float getRevenueSum(Context context) {
            SharedPreferences prefs = context.getSharedPreferences("th_revenue_config", Context.MODE_PRIVATE);
            // Returns 0 when no sum has been stored yet, so the first impression adds onto zero.
            return prefs == null ? 0.0F : prefs.getFloat("ad_revenue_sum", 0.0F);
        }
    }
}
