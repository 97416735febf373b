package app.ads5;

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
public class AdmobAdapter implements com.velvotra.core.a_2 {
    /**
     * This logger is also written by InitializationListener and CallbackDispatcher.
     */
    public static final ThinkLog log = ThinkLog.forClass(AdmobAdapter.class);

    public final Context context;

    public final com.velvotra.core.c velvotraCore;

    /**
     * Holds the interstitial provider, which f() returns.
     */
    public final AdmobInterstitialAdProvider bannerManager;

    /**
     * Holds the rewarded provider, which i() returns.
     */
    public final AdmobRewardedAdProvider interstitialManager;

    /**
     * Holds the rewarded-interstitial provider, which j() returns.
     */
    public final AdmobRewardedInterstitialAdProvider rewardedManager;

    public final AdmobNativeAdProvider nativeManager;

    /**
     * Holds the banner provider, which h() returns.
     */
    public final AdmobBannerProvider openAppManager;

    public boolean appMuted=false;

    /**
     * Holds the app-open provider, which b() returns.
     */
    public final AdmobAppOpenAdProvider consentManager;

    public boolean initialized;

    public AdmobAdapter(Context context, com.velvotra.core.c velvotraCore) {
        // Only the application context is kept; the providers receive the context as it was passed
        // in.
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
    public void n(String adGroupName, com.velvotra.core.a_2.a_3 listener) {
        log.i("==> initialize");

        // After completion, repeat calls return early. Calls made before completion reach
        // MobileAds.initialize again, because only the listener sets the flag.
        if (initialized) {
            return;
        }

        OnInitializationCompleteListener admobStartupListener = new InitializationListener(this, listener);
        MobileAds.initialize(context,admobStartupListener);
    }

    @Override
    public void k() {
    }

    @Override
    public String getName() {
        return "admob";
    }

    @Override
    public com.velvotra.core.b.m_2 l() {
        return nativeManager;
    }

    @Override
    public void g(boolean z) {

    }

    @Override
    public void a(boolean b) {
        this.appMuted = b;
        // Before initialization the value is applied once initialization completes.
        if (initialized) {
            MobileAds.setAppMuted(b);
        }
    }

    @Override
    public void c(Activity activity) {
        // INDEX_0 logs the error passed on close.
        MobileAds.openAdInspector(activity, CallbackDispatcher.INDEX_0);
    }

    @Override
    public void d(boolean b) {
        log.warn("Admob does not support enable log programmatically", null);
    }

    @Override
    public void m(boolean bl) {
        // True registers this device's hashed Android ID as a test device. False installs an empty
        // configuration, which drops any test ids.
        if (bl) {
            RequestConfiguration requestConfiguration =
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(Collections.singletonList(AdsUtils.getHashedAndroidId(context)))
                            .build();
            MobileAds.setRequestConfiguration(requestConfiguration);
            return;
        }
        RequestConfiguration requestConfiguration =
                new RequestConfiguration.Builder()
                        .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    @Override
    public com.velvotra.core.b.h_2<?, ?, ?> e() {
        return new AdmobNativeAdPresenter(velvotraCore);
    }

    @Override
    public com.velvotra.core.b.e_2 b() {
        return consentManager;
    }

    @Override
    public com.velvotra.core.b.i_2 f() {
        return bannerManager;
    }

    @Override
    public com.velvotra.core.b.g_2 h() {
        return openAppManager;
    }

    @Override
    public com.velvotra.core.b.n_2 i() {
        return interstitialManager;
    }

    @Override
    public com.velvotra.core.b.o_2 j() {
        return rewardedManager;
    }
}
