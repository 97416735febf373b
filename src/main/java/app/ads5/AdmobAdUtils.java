/*
 * Static helpers that convert an AdMob paid event into the app's revenue record. reportPaidEvent
 * fills an AdRevenueData from the ad unit, the response info and the AdValue. It names the serving
 * network through MaxIlrdReporter.normalizeNetworkName and maps the precision code to a label. It
 * then hands the record to every listener in the given AdConfig, in list order.
 */
package app.ads5;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.Locale;

import adrevenue.AdRevenueData;
import app.ads.MaxIlrdReporter;
import app.core.ThinkLog;

/**
 * Turns an AdMob paid event into an AdRevenueData for the ad event listeners, and names the ad
 * source of a failed show.
 */
public final class AdmobAdUtils {
    public static final ThinkLog logger = new ThinkLog("AdmobAdUtils");

    private AdmobAdUtils() {
    }

    /** The ad source that served the ad, as the revenue reports name networks; null without a response. */
    public static String toErrorInfo(ResponseInfo responseInfo) {
        if (responseInfo == null) {
            return null;
        }
        return MaxIlrdReporter.normalizeNetworkName(responseInfo.getMediationAdapterClassName());
    }

    /** AdMob's precision codes under the names the revenue reports use. */
    public static String getPrecisionName(int precisionType) {
        switch (precisionType) {
            case AdValue.PrecisionType.ESTIMATED:
                return "estimated";
            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                return "publisher_defined";
            case AdValue.PrecisionType.PRECISE:
                return "exact";
            default:
                return "undefined";
        }
    }

    public static void reportPaidEvent(Context context, AdType adType, String adUnitId, ResponseInfo responseInfo,
                                       AdValue adValue, String scene, String impressionId, AdConfig adConfig) {
        logger.logDebugMessage("==> reportPaidEvent, adType: " + adType + ", adUnitId: " + adUnitId
                + ", valueMicros: " + adValue.getValueMicros() + ", scene: " + scene);
        AdRevenueData adRevenueData = new AdRevenueData();
        adRevenueData.network = "admob";
        adRevenueData.eventName = "admob_ilrd";
        adRevenueData.impressionId = impressionId;
        // The country comes from the device locale, not from the ad response. It is upper-cased
        // with Locale.US so the result does not depend on locale-specific case rules.
        adRevenueData.countryCode = Locale.getDefault().getCountry().toUpperCase(Locale.US);
        String networkName = toErrorInfo(responseInfo);
        // A null from toErrorInfo, as when there is no response, is recorded as "Unknown".
        adRevenueData.networkName = networkName != null ? networkName : "Unknown";
        adRevenueData.adUnitId = adUnitId;
        // The ad unit id also serves as the placement id.
        adRevenueData.placementId = adUnitId;
        adRevenueData.adType = adType;
        // A null or empty currency code defaults to USD.
        adRevenueData.currency = TextUtils.isEmpty(adValue.getCurrencyCode()) ? "USD" : adValue.getCurrencyCode();
        // Converts micros to currency units: 1,250,000 micros gives 1.25. Dividing by a double
        // keeps the fraction that integer division would drop.
        adRevenueData.revenue = adValue.getValueMicros() / 1000000.0;
        adRevenueData.revenuePrecision = getPrecisionName(adValue.getPrecisionType());
        adRevenueData.scene = TextUtils.isEmpty(scene) ? "Unknown" : scene;
        for (AdsManager.AdsEventListener listener : adConfig.listeners) {
            listener.onAdRevenue(adRevenueData);
        }
    }
}
