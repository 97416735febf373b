/*
 * Same shape as the AdMob adapter but built on PublisherInterstitialAd and PublisherAdRequest, so
 * its test devices come from DFPGlobalConfig rather than AdMobGlobalConfig.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

public class AdxInterstitial extends BaseGoogleInterstitial {
    private PublisherInterstitialAd mInterstitialAd;

    public AdxInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mInterstitialAd = new PublisherInterstitialAd(context);
        mInterstitialAd.setAdUnitId(
                GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()));
        // The base class's listener is attached in the constructor, before any loadAd call, so
        // load results and later events reach the mediation listener.
        mInterstitialAd.setAdListener(mAdListener);
    }

    @Override
    public void loadAd() {
        PublisherAdRequest publisherAdRequest = GoogleAdHelper.getPublisherAdRequest();
        mInterstitialAd.loadAd(publisherAdRequest);
    }

    @Override
    public void show() {
        mInterstitialAd.show();
    }
}
