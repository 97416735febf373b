/*
 * Turns MAX revenue events into ILRDInfo records and hands each record to every registered
 * listener. reportILRD serves the revenue listeners of the banner, interstitial and native code
 * here. It normalizes the network name and returns early for AdMob networks. reportAdmobILRD
 * builds a record for the AdMob pingback source from values passed in. Both paths stamp a country
 * code and USD as the currency.
 */
package com.velvotra.max;

import android.content.Context;
import android.text.TextUtils;

import com.velvotra.core.model.AdType;
import com.velvotra.core.AdsListenerManager;
import com.velvotra.core.ILRDInfo;
import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
import com.welvelix.common.ThLog;

import java.util.Locale;
import java.util.UUID;

class MaxILRDReportHelper {
    private static final ThLog gDebug = ThLog.createCommonLogger("MaxILRDReportHelper");

    /**
     * The listener manager is used only when a record is built; an AdMob network returns before
     * any event.
     */
    static void reportILRD(Context context, AdType adType, MaxAd maxAd, String scene, final AdsListenerManager adsListenerManager) {
        gDebug.d("==> reportILRD, adType: " + adType + ", adUnitId: " + maxAd.getAdUnitId() + ", getNetworkName: " + maxAd.getNetworkName());

        // The unified name is checked case-insensitively for admob; for example "AdMob" becomes
        // "admob_native", matches, and no record is sent.
        String unifiedNetworkName = getUnifiedNetworkName(maxAd.getNetworkName());
        if (unifiedNetworkName != null && unifiedNetworkName.toLowerCase(Locale.US).contains("admob")) {
            gDebug.d("Support Admob Pingback, let Admob report ILRD");
            return;
        }

        // Each event gets a new random UUID as its id, so two calls for the same impression
        // produce two ids; a null network name is reported as Unknown.
        final ILRDInfo ilrdInfo = new ILRDInfo(
                "max",
                "applovin_max_ilrd",
                UUID.randomUUID().toString(),
                getRegion(context),
                unifiedNetworkName == null ? "Unknown" : unifiedNetworkName,
                maxAd.getAdUnitId(),
                maxAd.getNetworkPlacement(),
                adType,
                null,
                "USD",
                maxAd.getRevenue(),
                maxAd.getRevenuePrecision(),
                scene
        );

        adsListenerManager.trigger(listener -> listener.onILRDInfo(ilrdInfo));
    }

    /**
     * The network is fixed as admob_native and revenue is used as given; an empty or null
     * adSourceId or scene becomes Unknown.
     */
    public static void reportAdmobILRD(final Context context,
                                       final AdType adType,
                                       final String adSourceId,
                                       final String maxAdUnitId,
                                       final String admobAdUnitId,
                                       double revenue,
                                       String revenuePrecision,
                                       final String scene,
                                       final AdsListenerManager adsListenerManager) {
        gDebug.d("==> reportAdmobILRD, adType: " + adType + ", maxUnitId: " + maxAdUnitId + ", admobUnitId: " + admobAdUnitId + ", revenue: " + revenue + ", revenuePrecision: " + revenuePrecision + ", scene: " + scene);

        final ILRDInfo ilrdInfo = new ILRDInfo(
                "max",
                "admob_pingback",
                TextUtils.isEmpty(adSourceId) ? "Unknown" : adSourceId,
                getRegion(context),
                "admob_native",
                maxAdUnitId,
                admobAdUnitId,
                adType,
                null,
                "USD",
                revenue,
                revenuePrecision,
                TextUtils.isEmpty(scene) ? "Unknown" : scene
        );

        adsListenerManager.trigger(listener -> listener.onILRDInfo(ilrdInfo));
    }


    /**
     * Prefers the country code from the MAX SDK configuration and falls back to the device
     * locale's country, both upper-cased; the fallback is empty if the locale has no country.
     */
    private static String getRegion(Context context) {
        String regionFromMax = AppLovinSdk.getInstance(context).getConfiguration().getCountryCode();
        if (!TextUtils.isEmpty(regionFromMax)) {
            return regionFromMax.toUpperCase();
        }

        return Locale.getDefault().getCountry().toUpperCase();
    }

    /**
     * Lower-cases the name, maps dotless ı to i, strips _network, then collapses any name
     * containing admob, applovin or unity to a fixed key. For example "APPLOVIN_NETWORK" becomes
     * "applovin" and then "applovin_sdk", while an unmatched "foo_network" returns "foo".
     */
    private static String getUnifiedNetworkName(String adNetworkName) {
        if (adNetworkName == null) {
            return null;
        }

        String unifiedName = adNetworkName.toLowerCase()
                .replaceAll("ı", "i");

        if (unifiedName.endsWith("_network")) {
            unifiedName = unifiedName.replace("_network", "");
        }

        if (unifiedName.contains("admob")) {
            return "admob_native";
        } else if (unifiedName.contains("applovin")) {
            return "applovin_sdk";
        } else if (unifiedName.contains("unity")) {
            return "unity";
        }

        return unifiedName;
    }

    // Maps a revenue precision code to its name; unknown codes map to "undefined"
    public static String getRevenuePrecisionName(int precision) {
        switch (precision) {
            case 1:
                return "estimated";
            case 2:
                return "publisher_defined";
            case 3:
                return "exact";
            default:
                return "undefined";
        }
    }
}
