/*
 * Keeps two lists of wrapper presenters, one for native-style ads and one for banner views. Each
 * wrapper forwards calls to a delegate that may be assigned later. Until the delegate is set,
 * isReady returns false and show, pause and resume do nothing. Destroying a wrapper first destroys
 * its delegate, if there is one, and then removes the wrapper from its owner's list.
 */
package com.velvotra.core;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ads2.LocalizedConfigKey;

import app.core.ThinkLog;

public class AdViewManager {
    public static final ThinkLog logger = ThinkLog.forClass(AdViewManager.class);

    /**
     * Wrappers remove themselves from these lists in destroy() through List.remove(Object).
     * Without an equals override, that call matches by identity and drops only the first
     * occurrence.
     */
    public final List<ManagedBannerAd> ads = new ArrayList<>();
    public final List<ManagedAdView> adViews = new ArrayList<>();

    public static class ManagedBannerAd implements AdsManager.NativeAdPresenter2 {
        public final AdViewManager owner;
        public final AdsManager.NativeAdLoadedCallback loader;
        /**
         * Not final, so it can be null until assigned. Every forwarding method below checks it for
         * null before calling.
         */
        public AdsManager.NativeAdPresenter2 delegate;

        public ManagedBannerAd(AdViewManager owner, AdsManager.NativeAdLoadedCallback loader) {
            this.owner = owner;
            this.loader = loader;
        }

        @Override
        public boolean isReady() {
            // Reports false both while the delegate is unset and while the delegate itself is not
            // ready.
            return delegate != null && delegate.isReady();
        }

        @Override
        public void show(ViewGroup container, LocalizedConfigKey localizedConfig, String locationHint, AdsManager.NativeAdCallback callback) {
            if (delegate != null) {
                delegate.show(container, localizedConfig, locationHint, callback);
            }
        }

        @Override
        public void destroy() {
            if (delegate != null) {
                delegate.destroy();
            }
            // Runs even when no delegate was set. If the wrapper is not in the list, remove leaves
            // the list unchanged.
            owner.ads.remove(this);
        }
    }

    public static class ManagedAdView implements AdsManager.BannerAdPresenter {
        public final AdViewManager owner;
        public final Activity activity;
        public final ViewGroup container;
        public final String adUnitId;
        public final AdsManager.BannerCallback callback;
        public AdsManager.BannerAdPresenter delegate;

        public ManagedAdView(AdViewManager owner, Activity activity, ViewGroup container, String adUnitId, AdsManager.BannerCallback callback) {
            this.owner = owner;
            this.activity = activity;
            this.container = container;
            this.adUnitId = adUnitId;
            this.callback = callback;
        }

        @Override
        public void destroy() {
            if (delegate != null) {
                delegate.destroy();
            }
            // Same cleanup order as the native wrapper: destroy the delegate, then unregister from
            // the owner.
            owner.adViews.remove(this);
        }

        @Override
        public void pause() {
            if (delegate != null) {
                delegate.pause();
            }
        }

        @Override
        public void resume() {
            if (delegate != null) {
                delegate.resume();
            }
        }
    }
}
