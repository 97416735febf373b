/*
 * Starts a load of the Google rewarded video ad shared by the whole process, using a standard ad
 * request and the ad unit id taken from this line item's server extras.
 */
package com.tornerel.ads.mediation.rewardedvideo_old;

import android.content.Context;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

public class AdMobRewardedVideo extends BaseGoogleRewardedVideo {

    public AdMobRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public void loadAd() {
        // The shared flag stays false until the listener reports a close or a load failure, so any
        // load started meanwhile fails at once.
        if (mCanLoad) {
            mCanLoad = false;
            sRewardedVideoAd.setRewardedVideoAdListener(mAdListener);
            sRewardedVideoAd.loadAd(GoogleAdHelper.getAdUnitId(mLineItem.getServerExtras()),
                    GoogleAdHelper.getAdRequest());
        } else {
            getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                    .appendError("AdMob RewardedVideo Is Singleton And IsLoading"));
        }
    }
}
