/*
 * Starts a load of the Google rewarded video ad shared by the whole process, using a publisher ad
 * request and the ad unit id taken from this line item's server extras.
 */
package com.tornerel.ads.mediation.rewardedvideo_old;

import android.content.Context;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

public class AdxRewardedVideo extends BaseGoogleRewardedVideo {

    public AdxRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public void loadAd() {
        if (mCanLoad) {
            mCanLoad = false;
            // Setting the listener points the shared ad's callbacks at this object, replacing
            // whichever instance loaded before, since both subclasses in this package use the same
            // ad and flag.
            sRewardedVideoAd.setRewardedVideoAdListener(mAdListener);
            sRewardedVideoAd.loadAd(GoogleAdHelper.getAdUnitId(mLineItem.getServerExtras()),
                    GoogleAdHelper.getPublisherAdRequest());
        } else {
            getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                    .appendError("AdMob RewardedVideo Is Singleton And IsLoading"));
        }
    }
}
