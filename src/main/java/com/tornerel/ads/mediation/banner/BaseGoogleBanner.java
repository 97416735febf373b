/*
 * Base for the Google banner adapters: it owns one Google AdListener that turns SDK callbacks into
 * calls on the CustomBanner listener, and it maps the line item's banner size to a Google AdSize.
 * Subclass constructors build their view only after this constructor has run GoogleAdHelper.init,
 * then attach mAdListener to it.
 */
package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

abstract class BaseGoogleBanner extends CustomBanner {

    protected AdListener mAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // Impressions reach onAdShown by two paths, this checker watching the loaded view and
            // the SDK's onAdImpression below; getAdView is only non-null once the subclass
            // constructor has assigned its view.
            InteractionChecker interactionChecker = new InteractionChecker(getAdView().getContext());
            interactionChecker.checkImpression((ViewGroup) getAdView(), new SimpleImpressionListener() {
                @Override
                public void onImpression() {
                    getAdListener().onAdShown();
                }
            });
            // Loaded is reported right away, while the impression check keeps running in the
            // background.
            getAdListener().onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(errorCode));
        }

        // Opening the ad, not the SDK's onAdClicked, is what reports a click upward.
        @Override
        public void onAdOpened() {
            getAdListener().onAdClicked();
        }

        @Override
        public void onAdClicked() {
            // no-op
        }

        @Override
        public void onAdLeftApplication() {
            LogUtil.d(TAG, "onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            getAdListener().onAdClosed();
        }

        @Override
        public void onAdImpression() {
            getAdListener().onAdShown();
        }
    };

    BaseGoogleBanner(@NonNull Context context, @NonNull ILineItem lineItem) {
        super(context, lineItem);
        GoogleAdHelper.init(context, lineItem.getServerExtras());
    }

    /**
     * Values without a case fall back to the 320x50 BANNER; for example BANNER_468_60 yields
     * FULL_BANNER.
     */
    AdSize getAdSize(ILineItem lineItem) {
        switch (lineItem.getBannerAdSize()) {
            case BANNER_320_50:
                return AdSize.BANNER;
            case BANNER_320_100:
                return AdSize.LARGE_BANNER;
            case BANNER_300_250:
                return AdSize.MEDIUM_RECTANGLE;
            case BANNER_468_60:
                return AdSize.FULL_BANNER;
            case BANNER_728_90:
                return AdSize.LEADERBOARD;
            case SMART_BANNER:
                return AdSize.SMART_BANNER;
            default:
                return AdSize.BANNER;
        }
    }

    /**
     * Measures the standard smart banner for this context, whether or not an ad has loaded.
     */
    @Override
    public int getSmartBannerHeight(Context context) {
        return AdSize.SMART_BANNER.getHeightInPixels(context);
    }
}
