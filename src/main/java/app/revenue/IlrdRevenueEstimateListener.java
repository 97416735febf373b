/*
 * Adds each positive ad revenue to an estimate total stored under ad_revenue_estimate_sum in the
 * ilrd_ad_config preferences. Once the total reaches the revenue_estimate_threshold remote value,
 * it logs th_revenue_estimate with type "ads" and zeroes the total. The same file also holds
 * ad_revenue_sum for TotalAdsRevenueListener, and the distinct keys keep the two totals apart.
 * Because the method is synchronized, the read, add and write of the total are not interleaved
 * across calls on one instance.
 */
package app.revenue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import adrevenue.AdRevenueData;
import analytics.Analytics;
import app.remoteconfig.RemoteConfigManager;
import app.service.StringUtils2;
import app.util.AdRevenueStore;

public class IlrdRevenueEstimateListener implements AdRevenueDispatcher.AdRevenueListener {
    @Override
    public synchronized void onAdRevenue(Context context, AdRevenueData adRevenueData) {
        if (adRevenueData.revenue <= 0) {
            return;
        }

        double rawRevenue = adRevenueData.revenue;
        float now = AdRevenueStore.getIlrdRevenueSum(context);
        // The total is a float, so each double revenue is narrowed before being added.
        now += (float) rawRevenue;
        SharedPreferences prefs = context.getSharedPreferences("ilrd_ad_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs == null ? null : prefs.edit();
        if (edit != null) {
            edit.putFloat("ad_revenue_estimate_sum", now);
            edit.apply();
        }

        // Re-read after apply, which updates the in-memory preferences at once, so this sees the
        // new total when AdRevenueStore reads this key.
        float finalRevenue = AdRevenueStore.getIlrdRevenueSum(context);
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        // Example with 0.01: a stored 0.009 plus 0.003 gives about 0.012, which is logged and then
        // reset; a stored 0.002 plus 0.003 gives 0.005, which is kept.
        double threshold = remoteConfigManager.getDouble("revenue_estimate_threshold", 0.01);
        double shouldWriteToFirebaseRevenue = finalRevenue;

        if (shouldWriteToFirebaseRevenue < threshold) {
            prefs = context.getSharedPreferences("ilrd_ad_config", Context.MODE_PRIVATE);
            edit = prefs == null ? null : prefs.edit();
            if (edit != null) {
                edit.commit();
            }

        } else {
            Analytics analytics = Analytics.getInstance();
            HashMap<String, Object> params = new HashMap<>();
            params.put("currency", StringUtils2.defaultIfEmpty(adRevenueData.currency, "USD"));
            // value is the whole accumulated total, not this impression's revenue alone.
            params.put("value", shouldWriteToFirebaseRevenue);
            params.put("type", "ads");
            params.put("velvotra_version", 10200);
            analytics.logEvent("th_revenue_estimate", params);
            prefs = context.getSharedPreferences("ilrd_ad_config", Context.MODE_PRIVATE);
            edit = prefs == null ? null : prefs.edit();
            if (edit != null) {
                edit.putFloat("ad_revenue_estimate_sum", 0.0F);
                edit.apply();
            }

            prefs = context.getSharedPreferences("ilrd_ad_config", Context.MODE_PRIVATE);
            edit = prefs == null ? null : prefs.edit();
            if (edit != null) {
                edit.commit();
            }
        }
    }
}
