/*
 * Adapts the Facebook ads AdView to CustomBanner. The constructor initialises the Facebook helper,
 * builds the view from the placement id in the line item's server extras and a mapped size, and
 * forwards the SDK's error, load, click and impression callbacks to the banner listener. Readiness
 * comes from whether the view's ad has been invalidated.
 */
package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.mediation.helper.FacebookHelper;

public class FacebookBanner extends CustomBanner {
    private AdView mAdView;

    public FacebookBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // The helper is initialised before the AdView is created, so the view is built on an
        // initialised SDK.
        FacebookHelper.init(context);
        mAdView = new AdView(
                context,
                FacebookHelper.getPlacementId(lineItem.getServerExtras()),
                getAdSize(lineItem)
        );
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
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
        });
    }

    /**
     * Only three sizes have a direct match: 320x100 gets the 90-high Facebook size, and
     * SMART_BANNER, 468x60, 728x90 and any other value all fall to the 50-high banner.
     */
    private AdSize getAdSize(ILineItem lineItem) {
        switch (lineItem.getBannerAdSize()) {
            case BANNER_320_50:
                return AdSize.BANNER_HEIGHT_50;
            case BANNER_320_100:
                return AdSize.BANNER_HEIGHT_90;
            case BANNER_300_250:
                return AdSize.RECTANGLE_HEIGHT_250;
            case SMART_BANNER:
            default:
                return AdSize.BANNER_HEIGHT_50;
        }
    }

    @Override
    public void loadAd() {
        mAdView.loadAd();
    }

    /**
     * No load state is tracked here; readiness is just that the view's ad is not invalidated.
     */
    @Override
    public boolean isReady() {
        return !mAdView.isAdInvalidated();
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public void destroy() {
        mAdView.destroy();
    }
}
