/*
 * Keeps a running total of positive ad revenue under ad_revenue_sum in the ilrd_ad_config
 * preferences. When that total reaches the total_ads_revenue_threshold remote value, it logs
 * Total_Ads_Revenue_001 with the accumulated amount and resets the stored total. The cycle of
 * accumulating, comparing, reporting and resetting matches the other threshold listeners, but this
 * one has its own key and event and sends no type parameter.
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

public class TotalAdsRevenueListener implements AdRevenueDispatcher.AdRevenueListener {

    @Override
    public synchronized void onAdRevenue(Context context, AdRevenueData adRevenueData) {
        if (adRevenueData.revenue <= 0) {
            return;
        }

        double rawRevenue = adRevenueData.revenue;
        // AdRevenueStore.getTotalAdsRevenueSum must refer to the same ad_revenue_sum entry written
        // below for the total to grow across calls.
        float now = AdRevenueStore.getTotalAdsRevenueSum(context);
        now += (float) rawRevenue;
        SharedPreferences prefs = context.getSharedPreferences("ilrd_ad_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs == null ? null : prefs.edit();
        if (edit != null) {
            edit.putFloat("ad_revenue_sum", now);
            edit.apply();
        }

        float finalRevenue = AdRevenueStore.getTotalAdsRevenueSum(context);
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        // Example with 0.01: a single impression of 0.02 on an empty total logs at once with a
        // value of about 0.02.
        double threshold = remoteConfigManager.getDouble("total_ads_revenue_threshold", 0.01);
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
            // The float total widened to double can show float rounding digits.
            params.put("value", shouldWriteToFirebaseRevenue);
            params.put("velvotra_version", 10200);
            analytics.logEvent("Total_Ads_Revenue_001", params);
            prefs = context.getSharedPreferences("ilrd_ad_config", Context.MODE_PRIVATE);
            edit = prefs == null ? null : prefs.edit();
            if (edit != null) {
                edit.putFloat("ad_revenue_sum", 0.0F);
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
