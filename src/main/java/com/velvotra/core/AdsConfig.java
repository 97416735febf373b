/*
 * Immutable set of ad unit ids and loading options, built only through the nested Builder because
 * the constructor is private. getAdUnitId maps an AdType to its unit id and chooses between the
 * primary and fallback unit for app-open ads. retryInterval is the base of the backoff delay in
 * AdRetryHelper. equals and hashCode are value-based, so two configs built with the same unit ids
 * and options compare equal.
 */
package com.velvotra.core;

import com.velvotra.core.model.AdType;
import android.app.Activity;
import android.text.TextUtils;

import java.util.Objects;

public class AdsConfig {

    public final String interstitialAdUnitId;
    public final String rewardedAdUnitId;
    public final String nativeAdUnitId;
    public final String bannerAdUnitId;
    public final String appOpenAdUnitId;
    /**
     * Admob unit used for app-open ads when appOpenAdmobAlwaysFallback is true or appOpenAdUnitId
     * is null or empty.
     */
    public final String appOpenAdUnitId_AdmobFallback;
    public final boolean appOpenAdmobAlwaysFallback;
    public final Class<? extends Activity> backToFontActivityClass;
    public final String rewardedInterstitialAdUnitId;
    public final boolean backgroundLoading;
    /**
     * Base delay in milliseconds for retries, always positive because the Builder ignores values
     * at or below zero and defaults to 500.
     */
    public final long retryInterval;
    public final boolean mute;

    private AdsConfig(String interstitialAdUnitId, String rewardedAdUnitId, String nativeAdUnitId,
                      String bannerAdUnitId, String appOpenAdUnitId, String appOpenAdUnitId_AdmobFallback,
                      boolean appOpenAdmobAlwaysFallback, Class<? extends Activity> backToFontActivityClass,
                      String rewardedInterstitialAdUnitId, boolean backgroundLoading, long retryInterval,
                      boolean mute) {
        this.interstitialAdUnitId = interstitialAdUnitId;
        this.rewardedAdUnitId = rewardedAdUnitId;
        this.nativeAdUnitId = nativeAdUnitId;
        this.bannerAdUnitId = bannerAdUnitId;
        this.appOpenAdUnitId = appOpenAdUnitId;
        this.appOpenAdUnitId_AdmobFallback = appOpenAdUnitId_AdmobFallback;
        this.appOpenAdmobAlwaysFallback = appOpenAdmobAlwaysFallback;
        this.backToFontActivityClass = backToFontActivityClass;
        this.rewardedInterstitialAdUnitId = rewardedInterstitialAdUnitId;
        this.backgroundLoading = backgroundLoading;
        this.retryInterval = retryInterval;
        this.mute = mute;
    }

    /**
     * Returns the unit id for a format, or null for any AdType not handled below; null is also
     * returned when the matching field was never set on the Builder.
     */
    public String getAdUnitId(AdType adType) {
        switch (adType) {
            case Interstitial:
                return interstitialAdUnitId;
            case RewardedVideo:
                return rewardedAdUnitId;
            case Native:
                return nativeAdUnitId;
            case Banner:
                return bannerAdUnitId;
            case AppOpen:
                // The forced fallback wins even when a primary app-open unit is set. Example:
                // primary a, fallback b, always-fallback true returns b; with it false, a is
                // returned; with the primary null or empty and always-fallback false, b is
                // returned, and b may itself be null.
                if (appOpenAdmobAlwaysFallback) {
                    return appOpenAdUnitId_AdmobFallback;
                }

                if (TextUtils.isEmpty(appOpenAdUnitId)) {
                    return appOpenAdUnitId_AdmobFallback;
                }

                return appOpenAdUnitId;
            default:
                return null;
        }
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals an AdsConfig; the
     * unit ids and the activity class are compared null-safely with Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdsConfig adsConfig = (AdsConfig) o;
        return appOpenAdmobAlwaysFallback == adsConfig.appOpenAdmobAlwaysFallback &&
                backgroundLoading == adsConfig.backgroundLoading &&
                retryInterval == adsConfig.retryInterval &&
                Objects.equals(interstitialAdUnitId, adsConfig.interstitialAdUnitId) &&
                Objects.equals(rewardedAdUnitId, adsConfig.rewardedAdUnitId) &&
                Objects.equals(nativeAdUnitId, adsConfig.nativeAdUnitId) &&
                Objects.equals(bannerAdUnitId, adsConfig.bannerAdUnitId) &&
                Objects.equals(appOpenAdUnitId, adsConfig.appOpenAdUnitId) &&
                Objects.equals(appOpenAdUnitId_AdmobFallback, adsConfig.appOpenAdUnitId_AdmobFallback) &&
                Objects.equals(backToFontActivityClass, adsConfig.backToFontActivityClass) &&
                Objects.equals(rewardedInterstitialAdUnitId, adsConfig.rewardedInterstitialAdUnitId);
    }

    /**
     * Hashes the same eleven values that equals compares, so equal configs always produce equal
     * hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(interstitialAdUnitId, rewardedAdUnitId, nativeAdUnitId, bannerAdUnitId, appOpenAdUnitId, appOpenAdUnitId_AdmobFallback, appOpenAdmobAlwaysFallback, backToFontActivityClass, rewardedInterstitialAdUnitId, backgroundLoading, retryInterval);
    }

    @Override
    public String toString() {
        return "AdsConfig{" +
                "interstitialAdUnitId='" + interstitialAdUnitId + '\'' +
                ", rewardedAdUnitId='" + rewardedAdUnitId + '\'' +
                ", nativeAdUnitId='" + nativeAdUnitId + '\'' +
                ", bannerAdUnitId='" + bannerAdUnitId + '\'' +
                ", appOpenAdUnitId='" + appOpenAdUnitId + '\'' +
                ", appOpenAdUnitId_AdmobFallback='" + appOpenAdUnitId_AdmobFallback + '\'' +
                ", appOpenAdmobAlwaysFallback='" + appOpenAdmobAlwaysFallback + '\'' +
                ", backToFontActivityClass='" + backToFontActivityClass + '\'' +
                ", rewardedInterstitialAdUnitId='" + rewardedInterstitialAdUnitId + '\'' +
                ", backgroundLoading=" + backgroundLoading +
                ", retryInterval=" + retryInterval +
                '}';
    }

    /**
     * Collects values through chained setters that each return this, and passes them to a new
     * AdsConfig on every build, so one Builder can produce several configs. Unset strings stay
     * null; backgroundLoading and mute default to false, and retryInterval defaults to 500.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static class Builder {

        private String mInterstitialAdUnitId;
        private String mRewardedAdUnitId;
        private String mNativeAdUnitId;
        private String mBannerAdUnitId;
        private String mAppOpenAdUnitId;
        private String mAppOpenAdUnitId_AdmobFallback;
        private boolean mAppOpenAdmobAlwaysFallback;
        private Class<? extends Activity> mBackToFontActivityClass;
        private String mRewardedInterstitialAdUnitId;
        private boolean mBackgroundLoading = false;
        private long mRetryInterval = 500;
        private boolean mMute = false;

        public Builder interstitialAdUnitId(String interstitialAdUnitId) {
            mInterstitialAdUnitId = interstitialAdUnitId;
            return this;
        }

        public Builder rewardedAdUnitId(String rewardedAdUnitId) {
            mRewardedAdUnitId = rewardedAdUnitId;
            return this;
        }

        public Builder nativeAdUnitId(String nativeAdUnitId) {
            mNativeAdUnitId = nativeAdUnitId;
            return this;
        }

        public Builder bannerAdUnitId(String bannerAdUnitId) {
            mBannerAdUnitId = bannerAdUnitId;
            return this;
        }

        /**
         * Sets the activity class and the primary app-open unit together; passing a null or empty
         * unit id makes getAdUnitId use the Admob fallback for app-open ads.
         */
        public Builder appOpenAdUnitId(Class<? extends Activity> backToFontActivityClass, String appOpenAdUnitId) {
            mBackToFontActivityClass = backToFontActivityClass;
            mAppOpenAdUnitId = appOpenAdUnitId;
            return this;
        }

        /**
         * Registers only the activity class and leaves the primary app-open unit null, so app-open
         * lookups resolve to the fallback unit.
         */
        public Builder appOpenAdUnitId(Class<? extends Activity> backToFontActivityClass) {
            return appOpenAdUnitId(backToFontActivityClass, null);
        }

        /**
         * With appOpenAdmobAlwaysFallback true, this unit is used even when a primary app-open
         * unit exists.
         */
        public Builder appOpenAdmobFallbackAdUnitId(String appOpenAdUnitId_AdmobFallback, boolean appOpenAdmobAlwaysFallback) {
            mAppOpenAdUnitId_AdmobFallback = appOpenAdUnitId_AdmobFallback;
            mAppOpenAdmobAlwaysFallback = appOpenAdmobAlwaysFallback;
            return this;
        }

        public Builder rewardedInterstitialAdUnitId(String rewardedInterstitialAdUnitId) {
            mRewardedInterstitialAdUnitId = rewardedInterstitialAdUnitId;
            return this;
        }

        public Builder backgroundLoading(boolean backgroundLoading) {
            mBackgroundLoading = backgroundLoading;
            return this;
        }

        /**
         * Zero or negative values are dropped silently, keeping the previous value, which is 500
         * unless it was set earlier.
         */
        public Builder retryInterval(long retryInterval) {
            if (retryInterval > 0) {
                mRetryInterval = retryInterval;
            }
            return this;
        }

        public Builder mute(boolean mute) {
            mMute = mute;
            return this;
        }

        public AdsConfig build() {
            return new AdsConfig(mInterstitialAdUnitId, mRewardedAdUnitId, mNativeAdUnitId, mBannerAdUnitId, mAppOpenAdUnitId, mAppOpenAdUnitId_AdmobFallback, mAppOpenAdmobAlwaysFallback, mBackToFontActivityClass, mRewardedInterstitialAdUnitId, mBackgroundLoading, mRetryInterval, mMute);
        }
    }
}
