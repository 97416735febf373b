/*
 * Immutable record of one segment's threshold and ad unit ids, filled once by the constructor and
 * only read afterwards.
 */
package app.ads.segment;

/**
 * One eCPM segment of the remote "ads_EcpmSegments" config: users whose average interstitial
 * revenue per impression is above its threshold get its ad unit ids.
 */
public class AdSegment {
    public final String name;
    public final double ecpmThreshold;
    public final String interstitialAdUnitId;
    public final String rewardedAdUnitId;
    public final String nativeAdUnitId;
    public final String bannerAdUnitId;
    public final String appOpenAdUnitId;
    public final String appOpenAdUnitIdAdmobFallback;
    public final boolean appOpenAdmobAlwaysFallback;
    public final String rewardedInterstitialAdUnitId;

    /**
     * Takes every value as given: ids may be null or empty and the threshold has no range check,
     * so code that parses the remote config must validate them first.
     */
    public AdSegment(String name, double ecpmThreshold, String interstitialAdUnitId, String rewardedAdUnitId,
                     String nativeAdUnitId, String bannerAdUnitId, String appOpenAdUnitId,
                     String appOpenAdUnitIdAdmobFallback, boolean appOpenAdmobAlwaysFallback,
                     String rewardedInterstitialAdUnitId) {
        this.name = name;
        this.ecpmThreshold = ecpmThreshold;
        this.interstitialAdUnitId = interstitialAdUnitId;
        this.rewardedAdUnitId = rewardedAdUnitId;
        this.nativeAdUnitId = nativeAdUnitId;
        this.bannerAdUnitId = bannerAdUnitId;
        this.appOpenAdUnitId = appOpenAdUnitId;
        this.appOpenAdUnitIdAdmobFallback = appOpenAdUnitIdAdmobFallback;
        this.appOpenAdmobAlwaysFallback = appOpenAdmobAlwaysFallback;
        this.rewardedInterstitialAdUnitId = rewardedInterstitialAdUnitId;
    }
}
