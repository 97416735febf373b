/*
 * Sends the standard ad_impression analytics event for an impression with positive revenue, but
 * only when the remote config entry "aro" is found and its enabled flag is true. Before sending,
 * it may skip impressions whose network matches the linked-AdMob case, renames the "max" mediation
 * and picks a label for the ad unit. The method is synchronized, so calls on one instance run one
 * at a time.
 */
package app.revenue;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import adrevenue.AdRevenueData;
import analytics.Analytics;
import config.ConfigKey;
import app.core.ThinkLog;
import app.remoteconfig.ConfigResult;
import app.remoteconfig.RemoteConfigManager;
import app.service.StringUtils2;

public class AroAdImpressionListener implements AdRevenueDispatcher.AdRevenueListener {
    public static final ThinkLog logger = ThinkLog.forClass(AroAdImpressionListener.class);

    @Override
    public synchronized void onAdRevenue(Context context, AdRevenueData adRevenueData) {
        // Zero or negative revenue returns before any config lookup.
        if (adRevenueData.revenue <= 0) {
            return;
        }

        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        ConfigKey configKey = remoteConfigManager.buildKey("aro");
        // Config is looked up on every call rather than held, so a remote change applies from the
        // next impression.
        ConfigResult configResult = remoteConfigManager.loadValue(configKey, null);
        if (configResult == null) {
            logger.logWarning("Not find aro remote config. Cancel send event", null);
            return;
        }

        if (!configResult.getBoolean("enabled", false)) {
            logger.logWarning("Aro is not enabled. Cancel send event", null);
            return;
        }

        boolean firebaseLinkedToAdmob = configResult.getBoolean("firebase_linked_to_admob", false);
        // With firebase_linked_to_admob true, two cases are skipped: network "admob" and
        // networkName "admob_native". Any other network still reports, and both comparisons ignore
        // case.
        if (firebaseLinkedToAdmob) {
            if ("admob".equalsIgnoreCase(adRevenueData.network)) {
                logger.logDebugMessage("Firebase already link to admob. Skip send ad_impression for admob mediation");
                return;
            }
            if ("admob_native".equalsIgnoreCase(adRevenueData.networkName)) {
                logger.logDebugMessage("Firebase already link to admob. Skip send ad_impression for admob network ad");
                return;
            }
        }

        String mediation;
        // Only "max" is renamed, to "appLovin"; any other network value, including null, passes
        // through unchanged.
        if ("max".equalsIgnoreCase(adRevenueData.network)) {
            mediation = "appLovin";
        } else {
            mediation = adRevenueData.network;
        }

        // Label prefers scene, then adUnitId, else null; TextUtils.isEmpty treats null and ""
        // alike, so scene "" with adUnitId "abc" gives "abc".
        String adUnitName = !TextUtils.isEmpty(adRevenueData.scene) ? adRevenueData.scene : (!TextUtils.isEmpty(adRevenueData.adUnitId) ? adRevenueData.adUnitId : null);
        double value = adRevenueData.revenue;

        Analytics analytics = Analytics.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("ad_platform", mediation);
        params.put("ad_source", adRevenueData.networkName);
        params.put("ad_format", adRevenueData.adType.getName());
        params.put("ad_unit_name", adUnitName);
        params.put("value", value);
        params.put("currency", StringUtils2.defaultIfEmpty(adRevenueData.currency, "USD"));
        analytics.logEvent("ad_impression", params);
    }
}
