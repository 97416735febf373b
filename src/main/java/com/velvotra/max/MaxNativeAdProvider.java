/*
 * Keeps at most one preloaded AppLovin MAX native ad and hands it to a MaxNativeAdPresenter.
 * loadAd resets the retry state and calls doLoadAd, which passes a chain of gates before it
 * creates a MaxNativeAdLoader bound to the held activity and loads the ad into a placeholder view.
 * When a load finishes, a waiting MaxNativeAdPresenter popped from NativeAdPresenterManager gets
 * the ad at once; otherwise the ad, loader and view are stored until consumeAd delivers them.
 * After each hand-off the fields are cleared and the next load starts. mIsLoading stops
 * overlapping loads, and failed loads are retried through AdRetryHelper.
 */
package com.velvotra.max;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velvotra.core.AdRetryHelper;
import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsConfig;
import ads2.ActivityTracker;
import com.velvotra.core.NativeAdPresenterManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.welvelix.common.ThLog;

class MaxNativeAdProvider implements Ads.NativeAdProvider {
    private static final ThLog gDebug = ThLog.createCommonLogger("MaxNativeAdProvider");

    private final AdRetryHelper mAdRetryHelper;

    private final Ads mAds;
    private final Context mAppContext;

    private MaxNativeAdLoader mNativeAdLoader;
    private MaxNativeAdView mNativeAdView;
    private MaxAd mNativeAd;

    /**
     * Set when a loader starts and cleared in its loaded or failed callback; doLoadAd returns
     * early while it is set, so only one load is in flight.
     */
    private boolean mIsLoading = false;

    MaxNativeAdProvider(Context context) {
        mAppContext = context.getApplicationContext();
        mAds = Ads.getInstance();
        mAdRetryHelper = AdRetryHelper.newInstance();
    }

    @Override
    public boolean isAdReady() {
        // mNativeAd is set only in onNativeAdLoaded and is cleared after every hand-off, so true
        // means a stored ad is waiting for consumeAd.
        return mNativeAd != null;
    }

    @Override
    public void loadAd() {
        // An outside request starts the retry count from zero, while retries scheduled by the
        // failure callback call doLoadAd directly and keep counting.
        mAdRetryHelper.reset();
        doLoadAd();
    }

    /**
     * The loader renders the ad into this view, filling the title, body, advertiser, icon, media,
     * options and call-to-action children bound here.
     */
    private MaxNativeAdView createPlaceHolderNativeAdView() {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder
                .Builder(R.layout.max_native_ad_place_holder)
                .setTitleTextViewId(R.id.tv_title)
                .setBodyTextViewId(R.id.tv_body)
                .setAdvertiserTextViewId(R.id.tv_subtitle)
                .setIconImageViewId(R.id.iv_icon)
                .setMediaContentViewGroupId(R.id.v_mediaViewContainer)
                .setOptionsContentViewGroupId(R.id.v_options)
                .setCallToActionButtonId(R.id.btn_cta)
                .build();
        return new MaxNativeAdView(binder, mAppContext);
    }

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

        // With backgroundLoading off, no load starts while the app is in the background;
        // resumeLoadAd can start it again later.
        if (!adsConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            gDebug.d("Skip loading, not foreground");
            return;
        }

        if (!mAds.getDrasaRio().shouldLoadAdGlobally(AdType.Native)) {
            gDebug.d("Skip loading, should not load");
            return;
        }

        // The loader needs an Activity; when none is held, the load is dropped and no retry is
        // scheduled.
        Activity activity = ActivityTracker.getInstance().heldActivity;
        if (activity == null) {
            gDebug.d("HeldActivity is empty, do not load");
            return;
        }

        mIsLoading = true;

        mNativeAdLoader = new MaxNativeAdLoader(nativeAdUnitId, activity);
        mNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                gDebug.d("==> onNativeAdLoaded");

                mNativeAd = maxAd;
                mAdRetryHelper.reset();

                mIsLoading = false;

                // A presenter waiting in NativeAdPresenterManager takes the ad directly, but only
                // if it is a MaxNativeAdPresenter.
                Ads.NativeAdPresenter nativeAdPresenter = NativeAdPresenterManager.getInstance().pop();
                if (nativeAdPresenter instanceof MaxNativeAdPresenter) {
                    MaxNativeAdPresenter maxNativeAdPresenter = (MaxNativeAdPresenter) nativeAdPresenter;
                    maxNativeAdPresenter.onAdLoaded(maxAd, mNativeAdLoader, maxNativeAdView);
                    // The fields must be cleared before doLoadAd, because isAdReady would
                    // otherwise stay true and the next load would be skipped.
                    mNativeAd = null;
                    mNativeAdLoader = null;
                    mNativeAdView = null;
                    doLoadAd();
                } else {
                    // With no matching presenter, the view is kept so that consumeAd has all three
                    // parts; mNativeAd stays set, so isAdReady reports true.
                    mNativeAdView = maxNativeAdView;
                }
            }

            @Override
            public void onNativeAdLoadFailed(String s, MaxError maxError) {
                gDebug.d("==> onNativeFail, code: " + maxError.getCode() + ", msg: " + maxError.getMessage());

                mNativeAd = null;
                mIsLoading = false;

                // AdRetryHelper decides whether and when doLoadAd runs again; reset on a later
                // success or on pauseLoadAd clears its count.
                mAdRetryHelper.retryAd(() -> doLoadAd());
            }

            @Override
            public void onNativeAdClicked(MaxAd maxAd) {

            }
        });
        mNativeAdLoader.loadAd(createPlaceHolderNativeAdView());
    }

    @Override
    public void consumeAd(Ads.NativeAdPresenter nativeAdPresenter) {
        // All three parts must be present, and a presenter that is not a MaxNativeAdPresenter
        // leaves the stored ad in place for a later call.
        if (mNativeAd != null && mNativeAdLoader != null && mNativeAdView != null) {
            if (nativeAdPresenter instanceof MaxNativeAdPresenter) {
                MaxNativeAdPresenter maxNativeAdPresenter = (MaxNativeAdPresenter) nativeAdPresenter;
                maxNativeAdPresenter.onAdLoaded(mNativeAd, mNativeAdLoader, mNativeAdView);
                mNativeAd = null;
                mNativeAdLoader = null;
                mNativeAdView = null;
                doLoadAd();
            }
        }
    }

    @Override
    public void resumeLoadAd() {
        gDebug.d("==> resumeLoadAd");
        // A load starts only when no ad is stored; if one is already loading, doLoadAd's own check
        // skips it.
        if (mNativeAd == null) {
            loadAd();
        }
    }

    @Override
    public void pauseLoadAd() {
        gDebug.d("==> pauseLoadAd");
        // Only the retry state is reset; mIsLoading and any stored ad stay as they are.
        mAdRetryHelper.reset();
    }
}
