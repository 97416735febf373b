/*
 * Holds one set of ad unit ids read from a remote config object, built by parse and compared by
 * its text form. Each field maps to one JSON key, with "native" stored as nativeAd; a key missing
 * from the object leaves the field null, or false for the boolean. equals relies on toString: two
 * configs are equal when their toString output matches, so equality covers all nine fields and
 * compares the fallback array by its contents.
 */
package com.velvotra.director;

import androidx.annotation.Nullable;

import com.welvelix.common.remoteconfig.ThJSONObject;

import java.util.Arrays;

public class AdsUnitIdsConfig {

    @Nullable
    public String mediation;

    @Nullable
    public String interstitial;

    @Nullable
    public String nativeAd;

    @Nullable
    public String banner;

    @Nullable
    public String rewarded;

    @Nullable
    public String rewardedInterstitial;

    @Nullable
    public String appOpen;

    @Nullable
    public String[] appOpenAdmobFallback;

    public boolean appOpenAdmobAlwaysFallback;

    /**
     * Each key is read on its own with a null or false default, so a partial object such as
     * {"banner": "x"} yields a config whose only non-null id is banner.
     */
    public static AdsUnitIdsConfig parse(ThJSONObject thJSONObject) {
        AdsUnitIdsConfig adsUnitIdsConfig = new AdsUnitIdsConfig();
        adsUnitIdsConfig.mediation = thJSONObject.getString("mediation", null);
        adsUnitIdsConfig.interstitial = thJSONObject.getString("interstitial", null);
        adsUnitIdsConfig.nativeAd = thJSONObject.getString("native", null);
        adsUnitIdsConfig.banner = thJSONObject.getString("banner", null);
        adsUnitIdsConfig.rewarded = thJSONObject.getString("rewarded", null);
        adsUnitIdsConfig.rewardedInterstitial = thJSONObject.getString("rewardedInterstitial", null);
        adsUnitIdsConfig.appOpen = thJSONObject.getString("appOpen", null);
        adsUnitIdsConfig.appOpenAdmobFallback = thJSONObject.getStringArray("appOpenAdmobFallback", null);
        adsUnitIdsConfig.appOpenAdmobAlwaysFallback = thJSONObject.getBoolean("appOpenAdmobAlwaysFallback", false);
        return adsUnitIdsConfig;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null fallback array as "null" and an empty one as "[]", so
        // equals keeps those two states apart.
        return "AdsUnitIdsConfig{" +
                "mediation='" + mediation + '\'' +
                ", interstitial='" + interstitial + '\'' +
                ", nativeAd='" + nativeAd + '\'' +
                ", banner='" + banner + '\'' +
                ", rewarded='" + rewarded + '\'' +
                ", rewardedInterstitial='" + rewardedInterstitial + '\'' +
                ", appOpen='" + appOpen + '\'' +
                ", appOpenAdmobFallback=" + Arrays.toString(appOpenAdmobFallback) +
                ", appOpenAdmobAlwaysFallback=" + appOpenAdmobAlwaysFallback +
                '}';
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        return toString().equals(obj.toString());
    }
}
