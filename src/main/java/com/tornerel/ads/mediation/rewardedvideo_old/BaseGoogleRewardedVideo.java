/*
 * Adapts the single Google rewarded video ad held per process to the CustomRewardedVideo contract.
 * Subclasses start a load, and the shared listener forwards each Google callback to this object's
 * ad listener, turning the reward into the core RewardItem type. A static flag lets only one load
 * run at a time across all instances: a load clears it, and a close or a load failure sets it
 * again. Readiness, showing, pause and resume all go to the shared ad.
 */
package com.tornerel.ads.mediation.rewardedvideo_old;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

abstract class BaseGoogleRewardedVideo extends CustomRewardedVideo {
    /**
     * Shared by every instance; the first constructor call creates it and nothing here clears it.
     */
    static com.google.android.gms.ads.reward.RewardedVideoAd sRewardedVideoAd;
    /**
     * True when no load is in flight; because it is static, it blocks loads from any instance.
     */
    static boolean mCanLoad = true;
    protected RewardedVideoAdListener mAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            getAdListener().onAdLoaded();
        }

        @Override
        public void onRewardedVideoAdOpened() {
            getAdListener().onAdShown();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            getAdListener().onAdClicked();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Loading is allowed again once the shown ad is closed.
            mCanLoad = true;
            getAdListener().onAdClosed();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            mCanLoad = true;
            getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(errorCode));
        }

        @Override
        public void onRewardedVideoStarted() {
            getAdListener().onVideoStarted();
        }

        @Override
        public void onRewardedVideoCompleted() {
            getAdListener().onVideoCompleted();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // A null reward from the SDK is forwarded as null.
            RewardedVideoAd.RewardItem reward = rewardItem != null ?
                    new RewardedVideoAd.RewardItem(rewardItem.getType(), rewardItem.getAmount()) : null;
            getAdListener().onRewarded(reward);
        }
    };
    ILineItem mLineItem;


    BaseGoogleRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mLineItem = lineItem;
        // Runs for every instance, with this line item's server extras, before the shared ad is
        // fetched.
        GoogleAdHelper.init(context, lineItem.getServerExtras());

        if (sRewardedVideoAd == null)
            sRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return new SimpleLifecycleListener() {
            @Override
            public void onPause(@NonNull Activity activity) {
                sRewardedVideoAd.pause(activity);
            }

            @Override
            public void onResume(@NonNull Activity activity) {
                sRewardedVideoAd.resume(activity);
            }
        };
    }

    @Override
    public boolean isReady() {
        // Reports the shared ad's state, so the result may come from a load that another instance
        // started.
        return sRewardedVideoAd.isLoaded();
    }

    @Override
    public void show() {
        sRewardedVideoAd.show();
    }

    @Override
    public void destroy() {
    }
}
