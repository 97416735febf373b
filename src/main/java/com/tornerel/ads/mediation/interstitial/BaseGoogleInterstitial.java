/*
 * Gives the Google interstitial adapters one AdListener that forwards SDK events to the mediation
 * listener. Its constructor runs GoogleAdHelper.init before subclass constructor bodies create
 * their ad objects.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

abstract class BaseGoogleInterstitial extends CustomInterstitial {
    /**
     * Field initializers run right after the super constructor, so this listener exists before
     * subclass constructors call setAdListener with it.
     */
    protected AdListener mAdListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            getAdListener().onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int error) {
            // Raw Google error codes are translated through GoogleAdHelper.getAdError.
            getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(error));
        }

        @Override
        public void onAdOpened() {
            // Opening the ad is what counts as shown here; onAdImpression forwards nothing.
            getAdListener().onAdShown();
        }

        @Override
        public void onAdClicked() {
            getAdListener().onAdClicked();
        }

        @Override
        public void onAdClosed() {
            getAdListener().onAdClosed();
        }

        @Override
        public void onAdImpression() {

        }

        @Override
        public void onAdLeftApplication() {
            LogUtil.d(TAG, "onAdLeftApplication");
        }
    };

    BaseGoogleInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
        GoogleAdHelper.init(context, lineItem.getServerExtras());
    }

    @Override
    public void destroy() {

    }

}
