/*
 * Adapts a Google Mobile Ads InterstitialAd to CustomInterstitial. The base constructor
 * initializes MobileAds, and this constructor sets the ad unit from server extras and attaches the
 * shared forwarding listener. loadAd sends a request from GoogleAdHelper.getAdRequest, and show
 * displays the loaded ad.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

public class AdMobInterstitial extends BaseGoogleInterstitial {
    private InterstitialAd mInterstitialAd;

    public AdMobInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mInterstitialAd = new InterstitialAd(context);
        // Uses whatever adunit_id the extras hold, which is null when the key is absent.
        mInterstitialAd.setAdUnitId(GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()));
        mInterstitialAd.setAdListener(mAdListener);
    }

    @Override
    public void loadAd() {
        AdRequest adRequest = GoogleAdHelper.getAdRequest();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void show() {
        mInterstitialAd.show();
    }
}
