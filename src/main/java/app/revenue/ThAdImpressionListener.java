/*
 * Logs one detailed th_ad_impression analytics event for every impression with positive revenue,
 * copying most fields of the revenue data into string-keyed parameters. It keeps no stored state
 * and applies no threshold, unlike the listeners that accumulate revenue.
 */
package app.revenue;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import adrevenue.AdRevenueData;
import analytics.Analytics;
import app.service.AppUtils;
import app.service.StringUtils2;

public class ThAdImpressionListener implements AdRevenueDispatcher.AdRevenueListener {
    @Override
    public synchronized void onAdRevenue(Context context, AdRevenueData adRevenueData) {
        if (adRevenueData.revenue <= 0) {
            return;
        }

        Analytics analytics = Analytics.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("mediation", StringUtils2.defaultIfEmpty(adRevenueData.network, "null"));
        params.put("report_from", StringUtils2.defaultIfEmpty(adRevenueData.eventName, "null"));
        params.put("report_data_version", String.valueOf(1));

        params.put("adunit_id", StringUtils2.defaultIfEmpty(adRevenueData.adUnitId, "null"));
        // adunit_name is filled from adUnitId as well, not from scene; scene goes out separately
        // below.
        params.put("adunit_name", StringUtils2.defaultIfEmpty(adRevenueData.adUnitId, "null"));
        params.put("adunit_format", adRevenueData.adType.getName());

        params.put("currency", StringUtils2.defaultIfEmpty(adRevenueData.currency, "USD"));
        params.put("publisher_revenue", Math.max(adRevenueData.revenue, 0));
        // publisher_revenue and value carry the same number.
        params.put("value", Math.max(adRevenueData.revenue, 0));
        params.put("country", StringUtils2.defaultIfEmpty(adRevenueData.countryCode, AppUtils.getCountryCode(context)));
        params.put("precision", adRevenueData.revenuePrecision);
        params.put("network_name", StringUtils2.orEmpty(adRevenueData.networkName));
        params.put("network_placement_id", StringUtils2.defaultIfEmpty(adRevenueData.placementId, "null"));
        // scene is put as it stands and may be null, unlike most other fields here.
        params.put("scene", adRevenueData.scene);
        params.put("impression_id", StringUtils2.defaultIfEmpty(adRevenueData.impressionId, "null"));
        params.put("velvotra_version", 10200);
        analytics.logEvent("th_ad_impression", params);
    }
}
