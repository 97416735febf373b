/*
 * Keeps at most one loaded AdMob native ad and hands it to presenters. doLoadAd runs the same
 * guard chain as the interstitial provider before building an AdLoader request. On success the ad
 * is stored, then a waiting presenter is popped from NativeAdPresenterManager. If that presenter
 * is an AdmobNativeAdPresenter, it receives the ad, the cache is cleared and a new load starts;
 * otherwise the ad stays cached for consumeAd. On failure the state is cleared and a retry goes
 * through AdRetryHelper. consumeAd hands the cached ad to a presenter and reloads in the same way.
 */
package com.velvotra.admob;

import android.app.Activity;
import android.text.TextUtils;

import com.velvotra.core.AdRetryHelper;
import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsConfig;
import ads2.ActivityTracker;
import com.velvotra.core.NativeAdPresenterManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.welvelix.common.ThLog;

class AdmobNativeAdProvider implements Ads.NativeAdProvider {

    private static final ThLog gDebug = ThLog.createCommonLogger("AdmobNativeAdProvider");
    private final Ads mAds;
    private final AdRetryHelper mAdRetryHelper;
    /**
     * A ready ad waiting for a presenter; non-null means isAdReady is true.
     */
    private NativeAd mNativeAd;
    /**
     * True while an AdLoader request is pending.
     */
    private boolean mIsLoading = false;

    AdmobNativeAdProvider() {
        mAds = Ads.getInstance();
        mAdRetryHelper = AdRetryHelper.newInstance();
    }

    @Override
    public boolean isAdReady() {
        return mNativeAd != null;
    }

    @Override
    public void loadAd() {
        // A fresh load starts the retry count from zero.
        mAdRetryHelper.reset();
        
        doLoadAd();
    }

    /**
     * The retry and reload paths call this directly, so they keep the current retry count.
     */
    private void doLoadAd() {
        gDebug.d("==> doLoadAd, retriedTimes: " + mAdRetryHelper.getLoadRetryTimes());

        AdsConfig adsConfig = mAds.getAdsConfig();
        if (adsConfig == null) {
            return;
        }

        String nativeAdUnitId = adsConfig.nativeAdUnitId;
        if (TextUtils.isEmpty(nativeAdUnitId)) {
            gDebug.d("NativeAdUnitId is empty, do not load");
            return;
        }

        if (isAdReady()) {
            gDebug.d("Skip loading, already loaded");
            return;
        }

        if (mIsLoading) {
            gDebug.d("Skip loading, already loading");
            return;
        }

        if (!adsConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            gDebug.d("Skip loading, not foreground");
            return;
        }

        if (!mAds.getDrasaRio().shouldLoadAdGlobally(AdType.Native)) {
            gDebug.d("Skip loading, should not load");
            return;
        }

        Activity activity = ActivityTracker.getInstance().heldActivity;
        if (activity == null) {
            gDebug.d("HeldActivity is empty, do not load");
            return;
        }

        mIsLoading = true;

        // Success arrives through forNativeAd and failure through the AdListener; both clear
        // mIsLoading.
        AdLoader adLoader = new AdLoader.Builder(activity, nativeAdUnitId)
                .forNativeAd(nativeAd -> {
                    gDebug.d("==> onAdLoaded");

                    // Stored and marked not loading before the presenter check, so the doLoadAd
                    // below passes the loading guard.
                    mNativeAd = nativeAd;
                    mAdRetryHelper.reset();
                    mIsLoading = false;

                    // Check awaiting native ad presenters
                    NativeAdPresenterManager nativeAdPresenterManager = NativeAdPresenterManager.getInstance();
                    Ads.NativeAdPresenter pendingNativeAdPresenter = nativeAdPresenterManager.pop();
                    // If nothing was waiting, or the popped presenter is of another type, the ad
                    // stays in mNativeAd.
                    if (pendingNativeAdPresenter instanceof AdmobNativeAdPresenter) {
                        AdmobNativeAdPresenter pendingAdmobNativeAdPresenter = (AdmobNativeAdPresenter) pendingNativeAdPresenter;
                        pendingAdmobNativeAdPresenter.onAdLoaded(nativeAd, null, null);

                        // Cleared so the reload is not skipped by the isAdReady guard.
                        mNativeAd = null;

                        doLoadAd();
                    }
                })
                .withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        gDebug.e("==> onAdFailedToLoad, errorCode: " + loadAdError.getCode() + ", msg: " + loadAdError.getMessage());

                        mNativeAd = null;
                        mIsLoading = false;

                        // State was cleared first so the retried doLoadAd is not stopped by the
                        // guards; the retry count is kept.
                        mAdRetryHelper.retryAd(() -> doLoadAd());
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void consumeAd(Ads.NativeAdPresenter nativeAdPresenter) {
        NativeAd nativeAd = mNativeAd;
        // With an empty cache nothing is handed over and no load starts.
        if (nativeAd == null) {
            return;
        }

        // A presenter of another type leaves the ad cached and triggers no reload.
        if (nativeAdPresenter instanceof AdmobNativeAdPresenter) {
            AdmobNativeAdPresenter admobNativeAdPresenter = (AdmobNativeAdPresenter) nativeAdPresenter;
            admobNativeAdPresenter.onAdLoaded(nativeAd, null, null);

            // Each cached ad is handed out once, then the cache is cleared so the reload can
            // proceed.
            mNativeAd = null;

            doLoadAd();
        }
    }

    @Override
    public void resumeLoadAd() {
        gDebug.d("==> resumeLoadAd");
        if (mNativeAd == null) {
            // Reloads only when nothing is cached; loadAd resets the retry count.
            loadAd();
        }
    }

    @Override
    public void pauseLoadAd() {
        gDebug.d("==> pauseLoadAd");
        // Only the retry count is reset; a request in flight and a cached ad are kept.
        mAdRetryHelper.reset();
    }
}
