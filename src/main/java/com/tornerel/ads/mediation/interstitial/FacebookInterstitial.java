/*
 * Adapts an Audience Network InterstitialAd to CustomInterstitial. The constructor starts the SDK
 * through FacebookHelper, then creates the ad with the placement id from server extras. It
 * attaches a listener that turns SDK callbacks into mediation events. loadAd, show and destroy
 * pass straight to the SDK ad, and isReady reflects whether the SDK has marked it invalidated.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.mediation.helper.FacebookHelper;

public class FacebookInterstitial extends CustomInterstitial {
    private InterstitialAd mInterstitialAd;

    public FacebookInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);

        // The SDK is started before the first ad object is created; repeat calls cost only the
        // lock and flag check.
        FacebookHelper.init(context);
        mInterstitialAd = new InterstitialAd(
                context,
                FacebookHelper.getPlacementId(lineItem.getServerExtras()));
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                LogUtil.d(TAG, "onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                getAdListener().onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Every SDK error is reported as a load failure, with codes mapped through
                // FacebookHelper.getAdError.
                getAdListener().onAdFailedToLoad(FacebookHelper.getAdError(adError));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                getAdListener().onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                getAdListener().onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                getAdListener().onAdShown();
            }
        };
        mInterstitialAd.setAdListener(listener);
    }

    @Override
    public void loadAd() {
        mInterstitialAd.loadAd();
    }

    @Override
    public boolean isReady() {
        // Ready means the SDK has not marked this ad invalidated.
        return !mInterstitialAd.isAdInvalidated();
    }

    @Override
    public void show() {
        mInterstitialAd.show();
    }

    @Override
    public void destroy() {
        mInterstitialAd.destroy();
    }
}
