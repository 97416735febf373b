/*
 * Holds one set of ad settings in final fields: a unit id per ad type, an app-open fallback id and
 * a flag forcing its use, a class reference, loading and retry options, a mute flag, a banner
 * scene-to-unit map and a mediation app id. getAdUnitId turns an AdType into the id to request,
 * and only the app-open case chooses between two fields. equals and hashCode both cover every
 * field, so two instances built from the same values compare equal and hash alike.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;

import app.util.TreeTableMapper;

import com.velvotra.core.model.AdType;

import java.util.Map;
import java.util.Objects;

public class AdsConfig {
    public final String appOpenAdUnitId;
    public final String appOpenAdUnitIdAdmobFallback;
    /**
     * When true, the app-open lookup returns the fallback id even if the primary app-open id is
     * set.
     */
    public final boolean appOpenAdmobAlwaysFallback;
    public final Class<? extends Activity> backToFrontActivityClass;
    public final String bannerAdUnitId;
    /**
     * The constructor stores the caller's map reference itself, so later changes to that map show
     * through this field and change equals and hashCode results.
     */
    public final Map<String, String> bannerAdSceneToAdUnit;
    public final boolean backgroundLoading;
    public final boolean disableBackupAdLoading;
    public final String interstitialAdUnitId;
    public final String mediationAppId;
    public final boolean mute;
    public final String nativeAdUnitId;
    public final String rewardedAdUnitId;
    public final String rewardedInterstitialAdUnitId;
    public final long retryInterval;

    /**
     * Parameters arrive in a different order from the field declarations: interstitial, rewarded,
     * native, banner, app-open, app-open fallback, always-fallback flag, class, rewarded
     * interstitial, background loading, retry interval, mute, disable backup loading, banner scene
     * map, mediation app id. No value is checked, so nulls are stored as given.
     */
    public AdsConfig(String str, String str2, String str3, String str4, String str5, String str6, boolean z, Class<? extends Activity> cls, String str7, boolean z2, long j, boolean z3, boolean z4, Map<String, String> map, String str8) {
        this.interstitialAdUnitId = str;
        this.rewardedAdUnitId = str2;
        this.nativeAdUnitId = str3;
        this.bannerAdUnitId = str4;
        this.appOpenAdUnitId = str5;
        this.appOpenAdUnitIdAdmobFallback = str6;
        this.appOpenAdmobAlwaysFallback = z;
        this.backToFrontActivityClass = cls;
        this.rewardedInterstitialAdUnitId = str7;
        this.backgroundLoading = z2;
        this.retryInterval = j;
        this.mute = z3;
        this.disableBackupAdLoading = z4;
        this.bannerAdSceneToAdUnit = map;
        this.mediationAppId = str8;
    }

    /**
     * A null adType throws NullPointerException at the enum switch, and any AdType not listed
     * here, such as one for the rewarded interstitial id, yields null.
     */
    public String getAdUnitId(AdType adType) {
        switch (adType) {
            case Interstitial:
                return this.interstitialAdUnitId;
            case Native:
                return this.nativeAdUnitId;
            case Rewarded:
                return this.rewardedAdUnitId;
            case Banner:
                return this.bannerAdUnitId;
            case AppOpen:
                // TextUtils.isEmpty treats null and "" alike. With the flag false, primary "" and
                // fallback "f", the method returns "f". With primary "p" it returns "p". With the
                // flag true it returns "f" either way.
                if (this.appOpenAdmobAlwaysFallback) {
                    return this.appOpenAdUnitIdAdmobFallback;
                }
                return TextUtils.isEmpty(this.appOpenAdUnitId) ? this.appOpenAdUnitIdAdmobFallback : this.appOpenAdUnitId;
            default:
                return null;
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so an instance of a subclass never equals an AdsConfig.
        if (obj == null || AdsConfig.class != obj.getClass()) {
            return false;
        }
        AdsConfig adsConfig = (AdsConfig) obj;
        // Primitives are compared first. Object fields use null-safe Objects.equals, so two null
        // ids match and the map is compared by its entries.
        return this.appOpenAdmobAlwaysFallback == adsConfig.appOpenAdmobAlwaysFallback && this.backgroundLoading == adsConfig.backgroundLoading && this.retryInterval == adsConfig.retryInterval && this.mute == adsConfig.mute && this.disableBackupAdLoading == adsConfig.disableBackupAdLoading && Objects.equals(this.interstitialAdUnitId, adsConfig.interstitialAdUnitId) && Objects.equals(this.rewardedAdUnitId, adsConfig.rewardedAdUnitId) && Objects.equals(this.nativeAdUnitId, adsConfig.nativeAdUnitId) && Objects.equals(this.bannerAdUnitId, adsConfig.bannerAdUnitId) && Objects.equals(this.appOpenAdUnitId, adsConfig.appOpenAdUnitId) && Objects.equals(this.appOpenAdUnitIdAdmobFallback, adsConfig.appOpenAdUnitIdAdmobFallback) && Objects.equals(this.backToFrontActivityClass, adsConfig.backToFrontActivityClass) && Objects.equals(this.rewardedInterstitialAdUnitId, adsConfig.rewardedInterstitialAdUnitId) && Objects.equals(this.bannerAdSceneToAdUnit, adsConfig.bannerAdSceneToAdUnit) && Objects.equals(this.mediationAppId, adsConfig.mediationAppId);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Hashes the same fifteen fields equals compares, which keeps equal configs at equal
        // hashes. A field added to one method must be added to the other.
        return Objects.hash(this.interstitialAdUnitId, this.rewardedAdUnitId, this.nativeAdUnitId, this.bannerAdUnitId, this.appOpenAdUnitId, this.appOpenAdUnitIdAdmobFallback, Boolean.valueOf(this.appOpenAdmobAlwaysFallback), this.backToFrontActivityClass, this.rewardedInterstitialAdUnitId, Boolean.valueOf(this.backgroundLoading), Long.valueOf(this.retryInterval), Boolean.valueOf(this.mute), Boolean.valueOf(this.disableBackupAdLoading), this.bannerAdSceneToAdUnit, this.mediationAppId);
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = android.support.v4.media.c.k("AdsConfig{interstitialAdUnitId='");
        androidx.activity.CommonUtils.appendJoined(sb, this.interstitialAdUnitId, '\'', ", rewardedAdUnitId='");
        androidx.activity.CommonUtils.appendJoined(sb, this.rewardedAdUnitId, '\'', ", nativeAdUnitId='");
        androidx.activity.CommonUtils.appendJoined(sb, this.nativeAdUnitId, '\'', ", bannerAdUnitId='");
        androidx.activity.CommonUtils.appendJoined(sb, this.bannerAdUnitId, '\'', ", appOpenAdUnitId='");
        androidx.activity.CommonUtils.appendJoined(sb, this.appOpenAdUnitId, '\'', ", appOpenAdUnitId_AdmobFallback='");
        androidx.activity.CommonUtils.appendJoined(sb, this.appOpenAdUnitIdAdmobFallback, '\'', ", appOpenAdmobAlwaysFallback=");
        sb.append(this.appOpenAdmobAlwaysFallback);
        sb.append(", backToFontActivityClass=");
        sb.append(this.backToFrontActivityClass);
        sb.append(", rewardedInterstitialAdUnitId='");
        androidx.activity.CommonUtils.appendJoined(sb, this.rewardedInterstitialAdUnitId, '\'', ", backgroundLoading=");
        sb.append(this.backgroundLoading);
        sb.append(", retryInterval=");
        sb.append(this.retryInterval);
        sb.append(", mute=");
        sb.append(this.mute);
        sb.append(", disableBackupAdLoading=");
        sb.append(this.disableBackupAdLoading);
        sb.append(", bannerAdSceneToAdUnit=");
        sb.append(this.bannerAdSceneToAdUnit);
        sb.append(", mediationAppId='");
        return TreeTableMapper.appendStringAndChars(sb, this.mediationAppId, '\'', '}');
    }
}
