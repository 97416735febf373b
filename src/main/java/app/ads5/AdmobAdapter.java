/*
 * Wraps the Google Mobile Ads SDK behind the AdCore interface. The constructor builds one provider
 * per ad format, and each getter returns its provider. initialize() starts the SDK through an
 * InitializationListener, which later sets initialized and applies any stored mute state. So
 * setMuted() only reaches the SDK directly after that listener has run. setTestMode() replaces the
 * SDK's global request configuration each time it is called.
 */
package app.ads5;

import com.velvotra.core.AdCore;
import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

import app.core.ThinkLog;
import ads2.AdsUtils;

/**
 * AdMob implementation of the ad core's mediation interface.
 */
public class AdmobAdapter implements AdCore {
    /**
     * Shared logger, also used by InitializationListener and by CallbackDispatcher when the ad
     * inspector closes.
     */
    public static final ThinkLog log = ThinkLog.forClass(AdmobAdapter.class);

    public final Context context;

    public final AdConfig velvotraCore;

    /**
     * Holds the interstitial provider, which getInterstitialAd() returns.
     */
    public final AdmobInterstitialAdProvider bannerManager;

    /**
     * Holds the rewarded provider, which getRewardedAd() returns.
     */
    public final AdmobRewardedAdProvider interstitialManager;

    /**
     * Holds the rewarded-interstitial provider, which getRewardedInterstitialAd() returns.
     */
    public final AdmobRewardedInterstitialAdProvider rewardedManager;

    public final AdmobNativeAdProvider nativeManager;

    /**
     * Holds the banner provider, which getBannerAdFactory() returns.
     */
    public final AdmobBannerProvider openAppManager;

    /**
     * Last value passed to setMuted(); InitializationListener reads it when SDK startup completes.
     */
    public boolean appMuted=false;

    /**
     * Holds the app-open provider, which getAppOpenAd() returns.
     */
    public final AdmobAppOpenAdProvider consentManager;

    /**
     * Set to true only by InitializationListener, so it stays false while MobileAds.initialize is
     * still running.
     */
    public boolean initialized;

    public AdmobAdapter(Context context, AdConfig velvotraCore) {
        // The field keeps the application context, while the providers below receive the context
        // exactly as it was passed in.
        Context appContext = context.getApplicationContext();
        this.context = appContext;
        this.velvotraCore = velvotraCore;

        bannerManager = new AdmobInterstitialAdProvider(context, velvotraCore);
        interstitialManager=new AdmobRewardedAdProvider(context,velvotraCore);
        rewardedManager = new AdmobRewardedInterstitialAdProvider(context, velvotraCore);
        nativeManager = new AdmobNativeAdProvider(velvotraCore);
        openAppManager = new AdmobBannerProvider(context, velvotraCore);
        consentManager=new AdmobAppOpenAdProvider(context,velvotraCore);
    }

    @Override
    public void initialize(String adGroupName, AdCore.AdCallback listener) {
        log.logDebugMessage("==> initialize");

        // A repeat call after startup returns without calling the listener again. Calls made
        // before startup completes each reach MobileAds.initialize again.
        if (initialized) {
            return;
        }

        OnInitializationCompleteListener admobStartupListener = new InitializationListener(this, listener);
        MobileAds.initialize(context,admobStartupListener);
    }

    @Override
    public void grantPrivacyConsent() {
    }

    @Override
    public String getName() {
        return "admob";
    }

    @Override
    public AdsManager.NativeAdDisplay getNativeAd() {
        return nativeManager;
    }

    @Override
    public void setBackupAdsDisabled(boolean z) {

    }

    @Override
    public void setMuted(boolean b) {
        this.appMuted = b;
        // Before initialization the value is applied once initialization completes.
        if (initialized) {
            MobileAds.setAppMuted(b);
        }
    }

    @Override
    public void showMediationDebugger(Activity activity) {
        // INDEX_0 is the close listener; it logs the inspector error, or null when there is none.
        MobileAds.openAdInspector(activity, CallbackDispatcher.INDEX_0);
    }

    @Override
    public void setVerboseLogging(boolean b) {
        // Nothing is changed in the SDK; the call only logs a warning.
        log.logWarning("Admob does not support enable log programmatically", null);
    }

    @Override
    public void setTestMode(boolean bl) {
        // With test mode on, the hashed Android ID of this device becomes the only test device ID.
        if (bl) {
            RequestConfiguration requestConfiguration =
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(Collections.singletonList(AdsUtils.getHashedAndroidId(context)))
                            .build();
            MobileAds.setRequestConfiguration(requestConfiguration);
            return;
        }
        // An empty configuration replaces the previous one, which drops the test device ID set by
        // an earlier call.
        RequestConfiguration requestConfiguration =
                new RequestConfiguration.Builder()
                        .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    @Override
    public AdsManager.BaseNativeAdPresenter<?, ?, ?> createNativeAdPresenter() {
        // A new presenter is built on every call, while the other getters return the same provider
        // instance each time.
        return new AdmobNativeAdPresenter(velvotraCore);
    }

    @Override
    public AdsManager.AppOpenAd2 getAppOpenAd() {
        return consentManager;
    }

    @Override
    public AdsManager.InterstitialAd2 getInterstitialAd() {
        return bannerManager;
    }

    @Override
    public AdsManager.BannerAdFactory getBannerAdFactory() {
        return openAppManager;
    }

    @Override
    public AdsManager.RewardedAd2 getRewardedAd() {
        return interstitialManager;
    }

    @Override
    public AdsManager.RewardedInterstitialAd2 getRewardedInterstitialAd() {
        return rewardedManager;
    }
}
