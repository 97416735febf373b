/*
 * Builds AdRevenueData events for MAX impressions and for AdMob pingbacks and hands each one to
 * every listener registered on the given AdConfig. Network names are normalized before use. MAX
 * impressions whose normalized name contains admob are not reported here. The country comes from
 * the AppLovin configuration and falls back to the device locale. Currency is recorded as USD on
 * both paths.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;

import adrevenue.AdRevenueData;
import app.core.ThinkLog;

import java.util.Iterator;
import java.util.Locale;

public class MaxIlrdReporter {
    public static final ThinkLog logger = new ThinkLog("MaxILRDReportHelper");

    /**
     * Upper-cases the country AppLovin reports; a null or empty value falls back to the default
     * locale's country, which can itself be empty.
     */
    public static String getCountryCode(Context context) {
        String countryCode = AppLovinSdk.getInstance(context).getConfiguration().getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode.toUpperCase();
        }
        return Locale.getDefault().getCountry().toUpperCase();
    }

    // Maps MAX network names to the names used in revenue reports
    public static String normalizeNetworkName(String str) {
        if (str == null) {
            return null;
        }
        // Lower-cases first and then replaces dotless ı with i, so a name lower-cased under a
        // Turkish default locale still matches; for example, "AdMob_Network" becomes
        // "admob_network", then "admob", then "admob_native".
        String replaceAll = str.toLowerCase().replaceAll("ı", "i");
        if (replaceAll.endsWith("_network")) {
            replaceAll = replaceAll.replace("_network", "");
        }
        // Order matters: a name containing both admob and applovin maps to admob_native. Names
        // that match none come back lower-cased and stripped, so "Unity Ads" becomes "unity" and
        // "Mintegral" becomes "mintegral".
        return replaceAll.contains("admob") ? "admob_native" : replaceAll.contains("applovin") ? "applovin_sdk" : replaceAll.contains("unity") ? "unity" : replaceAll;
    }

    /**
     * Unlike reportMaxIlrd, the network name is fixed to admob_native, the MAX unit becomes
     * adUnitId, the AdMob unit becomes placementId, and an empty or null scene becomes "Unknown".
     */
    public static void reportAdmobIlrd(Context context, AdType adType, String maxUnitId, String admobUnitId, double revenue, String revenuePrecision, String scene, String impressionId, AdConfig adConfig) {
        logger.logDebugMessage(android.support.v4.media.c.h(new StringBuilder().append("==> reportAdmobILRD, adType: ").append(adType)
                .append(", maxUnitId: ").append(maxUnitId).append(", admobUnitId: ").append(admobUnitId).append(", revenue: ").append(revenue),
                ", revenuePrecision: ", revenuePrecision, ", scene: ", scene));
        AdRevenueData adRevenueData = new AdRevenueData();
        adRevenueData.network = "max";
        adRevenueData.eventName = "admob_pingback";
        adRevenueData.impressionId = impressionId;
        adRevenueData.countryCode = getCountryCode(context);
        adRevenueData.networkName = "admob_native";
        adRevenueData.adUnitId = maxUnitId;
        adRevenueData.placementId = admobUnitId;
        adRevenueData.adType = adType;
        adRevenueData.extra = null;
        adRevenueData.currency = "USD";
        adRevenueData.revenue = revenue;
        adRevenueData.revenuePrecision = revenuePrecision;
        if (TextUtils.isEmpty(scene)) {
            scene = "Unknown";
        }
        adRevenueData.scene = scene;
        // Listeners are called synchronously on the calling thread in list order, all with the
        // same data object; an exception from one stops the rest.
        if (!adConfig.listeners.isEmpty()) {
            Iterator it = adConfig.listeners.iterator();
            while (it.hasNext()) {
                ((AdsManager.AdsEventListener) it.next()).onAdRevenue(adRevenueData);
            }
        }
    }

    /**
     * Here a null network name is reported as "Unknown", while the scene is passed through as
     * given, even when empty.
     */
    public static void reportMaxIlrd(Context context, AdType adType, MaxAd maxAd, String scene, String impressionId, AdConfig adConfig) {
        ThinkLog thinkLog = logger;
        StringBuilder sb = new StringBuilder("==> reportILRD, adType: ");
        sb.append(adType);
        sb.append(", adUnitId: ");
        sb.append(maxAd.getAdUnitId());
        sb.append(", getNetworkName: ");
        sb.append(maxAd.getNetworkName());
        thinkLog.logDebugMessage(sb.toString());
        String networkName = normalizeNetworkName(maxAd.getNetworkName());
        // normalizeNetworkName already maps any name containing admob to admob_native, so this
        // check catches every AdMob-served impression.
        if (networkName != null && networkName.toLowerCase(Locale.US).contains("admob")) {
            thinkLog.logDebugMessage("Support Admob Pingback, let Admob report ILRD");
            return;
        }
        AdRevenueData adRevenueData = new AdRevenueData();
        adRevenueData.network = "max";
        adRevenueData.eventName = "applovin_max_ilrd";
        adRevenueData.impressionId = impressionId;
        adRevenueData.countryCode = getCountryCode(context);
        adRevenueData.networkName = networkName != null ? networkName : "Unknown";
        adRevenueData.adUnitId = maxAd.getAdUnitId();
        adRevenueData.placementId = maxAd.getNetworkPlacement();
        adRevenueData.adType = adType;
        adRevenueData.extra = null;
        // Revenue is taken as MAX returns it and labelled USD; precision is copied unchanged.
        double revenue = maxAd.getRevenue();
        adRevenueData.currency = "USD";
        adRevenueData.revenue = revenue;
        adRevenueData.revenuePrecision = maxAd.getRevenuePrecision();
        adRevenueData.scene = scene;
        if (!adConfig.listeners.isEmpty()) {
            Iterator it = adConfig.listeners.iterator();
            while (it.hasNext()) {
                ((AdsManager.AdsEventListener) it.next()).onAdRevenue(adRevenueData);
            }
        }
    }
}
