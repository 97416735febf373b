/*
 * Hands out placeholder native and banner ad presenters while real ad loading is deferred, keeping
 * each in a pending list. When resumePendingAds runs, it asks Ads for a real presenter per pending
 * entry, attaches it to the placeholder and empties both lists, after which the placeholder
 * methods forward to the real presenter. Before that, the placeholders report no ad ready and drop
 * show, pause and resume calls, while destroy removes a placeholder from its list so resume never
 * loads for it.
 */
package com.velvotra.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.welvelix.common.ThLog;

import java.util.ArrayList;
import java.util.List;

public class PendingAds {

    private static final ThLog sDebug = ThLog.fromClass(PendingAds.class);

    private final List<PendingNativeAdPresenter> mPendingNativeAdPresenters = new ArrayList<>();
    private final List<PendingBannerAdPresenter> mPendingBannerAdPresenters = new ArrayList<>();

    /**
     * The returned placeholder keeps the callback so that the eventual real load reports to the
     * caller's callback.
     */
    public Ads.NativeAdPresenter newPendingNativeAdPresenter(final AdsManager.NativeAdLoadedCallback loadNativeAdCallback) {
        PendingNativeAdPresenter pendingNativeAdPresenter = new PendingNativeAdPresenter(this, loadNativeAdCallback);
        mPendingNativeAdPresenters.add(pendingNativeAdPresenter);
        return pendingNativeAdPresenter;
    }

    /**
     * Activity, container, scene and callback are stored as given and passed unchanged to
     * Ads.showBannerAd on resume.
     */
    public AdsManager.BannerAdPresenter newPendingBannerAdPresenter(Activity activity, ViewGroup adContainer, String scene,
                                                             AdsManager.BannerCallback showBannerAdCallback) {
        PendingBannerAdPresenter pendingBannerAdPresenter = new PendingBannerAdPresenter(
                this, activity, adContainer, scene, showBannerAdCallback);

        mPendingBannerAdPresenters.add(pendingBannerAdPresenter);
        return pendingBannerAdPresenter;
    }

    public void resumePendingAds() {
        sDebug.d("==> resumePendingAds"
                + ", pendingNative: " +  mPendingNativeAdPresenters.size()
                + ", pendingBanner: " + mPendingBannerAdPresenters.size());

        // Each placeholder gets whatever presenter loadNativeAd returns; if that is null, the
        // placeholder stays inert just as before resume.
        for (PendingNativeAdPresenter pendingNativeAdPresenter : mPendingNativeAdPresenters) {
            Ads.NativeAdPresenter realAdPresenter = Ads.getInstance().loadNativeAd(pendingNativeAdPresenter.loadNativeAdCallback);
            pendingNativeAdPresenter.setRealAdPresenter(realAdPresenter);
        }
        // Clearing after the loops means a second resume call loads nothing again, and later
        // destroy calls find nothing to remove.
        mPendingNativeAdPresenters.clear();


        for (PendingBannerAdPresenter pendingBannerAdPresenter : mPendingBannerAdPresenters) {
            AdsManager.BannerAdPresenter realAdPresenter = Ads.getInstance().showBannerAd(pendingBannerAdPresenter.activity,
                    pendingBannerAdPresenter.adContainer, pendingBannerAdPresenter.scene, pendingBannerAdPresenter.callback);

            pendingBannerAdPresenter.setRealAdPresenter(realAdPresenter);
        }
        mPendingBannerAdPresenters.clear();
    }

    void removePendingNativeAdPresenter(PendingNativeAdPresenter pendingNativeAdPresenter) {
        mPendingNativeAdPresenters.remove(pendingNativeAdPresenter);
    }


    void removePendingBannerAdPresenter(PendingBannerAdPresenter pendingBannerAdPresenter) {
        mPendingBannerAdPresenters.remove(pendingBannerAdPresenter);
    }

    private static class PendingNativeAdPresenter implements Ads.NativeAdPresenter {

        final AdsManager.NativeAdLoadedCallback loadNativeAdCallback;
        private final PendingAds mPendingAds;
        /**
         * Null until resumePendingAds attaches the real presenter; every forwarding method checks
         * it first.
         */
        private Ads.NativeAdPresenter mRealAdPresenter;

        public PendingNativeAdPresenter(PendingAds pendingAds, AdsManager.NativeAdLoadedCallback loadNativeAdCallback) {
            mPendingAds = pendingAds;
            this.loadNativeAdCallback = loadNativeAdCallback;
        }

        @Override
        public boolean isAdReady() {
            return mRealAdPresenter != null && mRealAdPresenter.isAdReady();
        }

        @Override
        public void showAd(ViewGroup adContainer, NativeAdViewIds nativeAdViewIds, String scene, AdsManager.NativeAdCallback callback) {
            if (mRealAdPresenter != null) {
                mRealAdPresenter.showAd(adContainer, nativeAdViewIds, scene, callback);
            }
        }

        @Override
        public void destroy() {
            if (mRealAdPresenter != null) {
                mRealAdPresenter.destroy();
            }

            mPendingAds.removePendingNativeAdPresenter(this);
        }

        void setRealAdPresenter(Ads.NativeAdPresenter realAdPresenter) {
            mRealAdPresenter = realAdPresenter;
        }
    }


    /**
     * Same deferral as the native placeholder, but it holds the banner arguments itself because
     * the real banner is created and shown in one step at resume.
     */
    private static class PendingBannerAdPresenter implements AdsManager.BannerAdPresenter {

        final Activity activity;
        final ViewGroup adContainer;
        final String scene;
        final AdsManager.BannerCallback callback;
        private final PendingAds mPendingAds;
        private AdsManager.BannerAdPresenter mRealAdPresenter;

        public PendingBannerAdPresenter(PendingAds pendingAds, Activity activity, ViewGroup adContainer, String scene, AdsManager.BannerCallback callback) {
            mPendingAds = pendingAds;
            this.activity = activity;
            this.adContainer = adContainer;
            this.scene = scene;
            this.callback = callback;
        }

        @Override
        public void pause() {
            if (mRealAdPresenter != null) {
                mRealAdPresenter.pause();
            }
        }

        @Override
        public void resume() {
            if (mRealAdPresenter != null) {
                mRealAdPresenter.resume();
            }
        }

        @Override
        public void destroy() {
            if (mRealAdPresenter != null) {
                mRealAdPresenter.destroy();
            }

            mPendingAds.removePendingBannerAdPresenter(this);
        }

        void setRealAdPresenter(AdsManager.BannerAdPresenter realAdPresenter) {
            mRealAdPresenter = realAdPresenter;
        }
    }
}
