/*
 * Builds one impression-level revenue record from an AdMob paid event and hands it to every
 * listener of the given AdsListenerManager. reportILRD fills the record from the ad unit, the
 * response info and the AdValue. It falls back to defaults where the response info or a field is
 * missing. Revenue is divided down from micros, so 1250000 micros are reported as 1.25. Two
 * private helpers map the adapter class and the precision type to the names the report uses.
 */
package com.velvotra.admob;

import android.content.Context;
import android.text.TextUtils;

import com.velvotra.core.AdsListenerManager;
import com.velvotra.core.ILRDInfo;
import com.velvotra.core.model.AdType;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.welvelix.common.ThLog;

import java.util.Locale;
import java.util.UUID;

/**
 * Turns an AdMob paid event into an ILRDInfo for the ads listeners.
 */
class AdmobILRDReportHelper {

    private static final ThLog gDebug = ThLog.createCommonLogger("AdmobILRDReportHelper");

    static void reportILRD(Context context, AdType adType, String adUnitId, ResponseInfo responseInfo,
                           AdValue adValue, String scene, AdsListenerManager adsListenerManager) {
        gDebug.d("==> reportILRD, adType: " + adType + ", adUnitId: " + adUnitId
                + ", valueMicros: " + adValue.getValueMicros() + ", scene: " + scene);

        // Without response info, the network name stays null and is written as "Unknown" below.
        String networkName = responseInfo == null ? null : getUnifiedNetworkName(responseInfo.getMediationAdapterClassName());
        // The response id identifies the impression. When it is missing or empty, a random UUID is
        // used instead, so every record still gets a distinct id.
        String impRecordId = responseInfo == null || TextUtils.isEmpty(responseInfo.getResponseId())
                ? UUID.randomUUID().toString() : responseInfo.getResponseId();

        // AdMob reports revenue in micros of the currency it names (USD when it names none).
        final ILRDInfo ilrdInfo = new ILRDInfo(
                "admob",
                "admob_pingback",
                impRecordId,
                Locale.getDefault().getCountry().toUpperCase(Locale.US),
                networkName == null ? "Unknown" : networkName,
                adUnitId,
                null,
                adType,
                null,
                TextUtils.isEmpty(adValue.getCurrencyCode()) ? "USD" : adValue.getCurrencyCode(),
                adValue.getValueMicros() / 1000000.0,
                getRevenuePrecisionName(adValue.getPrecisionType()),
                TextUtils.isEmpty(scene) ? "Unknown" : scene
        );

        // The record is built once, and the same instance goes to each listener that trigger
        // calls.
        adsListenerManager.trigger(listener -> listener.onILRDInfo(ilrdInfo));
    }

    /** The mediation adapter's class name as the revenue reports name networks. */
    private static String getUnifiedNetworkName(String adapterClassName) {
        if (adapterClassName == null) {
            return null;
        }
        // Matching is a substring test on the lower-cased name, and the first match wins in the
        // order shown. For example, a class name containing "AdMob" maps to admob_native. A name
        // that matches none is returned lower-cased and otherwise unchanged.
        String name = adapterClassName.toLowerCase(Locale.US);
        if (name.contains("admob")) {
            return "admob_native";
        } else if (name.contains("applovin")) {
            return "applovin_sdk";
        } else if (name.contains("unity")) {
            return "unity";
        } else if (name.contains("facebook")) {
            return "facebook";
        }
        return name;
    }

    private static String getRevenuePrecisionName(int precisionType) {
        // An unknown precision constant is reported as "undefined" rather than causing a failure.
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
}
