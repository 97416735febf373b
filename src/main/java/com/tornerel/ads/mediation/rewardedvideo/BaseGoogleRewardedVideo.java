/*
 * Adapts a Google Mobile Ads RewardedAd to CustomRewardedVideo. The constructor creates the ad
 * from the application context and the ad unit ID in the server extras. It also prepares a load
 * callback and a show callback, both of which translate SDK events into framework listener calls.
 * show uses the stored context when it is an Activity, or an activity passed in.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

abstract class BaseGoogleRewardedVideo extends CustomRewardedVideo {
  private Context mContext;

  private RewardedAdCallback mCallback;

  /**
   * Package-private together with mLoadCallback so a load can be started from this package;
   * nothing in this class starts one.
   */
  RewardedAd mRewardedAd;
  RewardedAdLoadCallback mLoadCallback;

  BaseGoogleRewardedVideo(Context context, ILineItem lineItem) {
    super(context, lineItem);
    mContext = context;
    GoogleAdHelper.init(context, lineItem.getServerExtras());

    // Created with the application context; an Activity is needed only when showing.
    mRewardedAd = new RewardedAd(mContext.getApplicationContext(), GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()));

    mLoadCallback = new RewardedAdLoadCallback() {
      @Override
      public void onRewardedAdLoaded() {
        getAdListener().onAdLoaded();
      }

      @Override
      public void onRewardedAdFailedToLoad(int errorCode) {
        getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(errorCode));
      }
    };

    this.mCallback = new RewardedAdCallback() {
      @Override
      public void onRewardedAdOpened() {
        // Opening counts as both the impression and the start of the video.
        getAdListener().onAdShown();
        getAdListener().onVideoStarted();
      }

      @Override
      public void onRewardedAdClosed() {
        getAdListener().onAdClosed();
      }

      @Override
      public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        getAdListener().onVideoCompleted();
        getAdListener().onRewarded(new RewardedVideoAd.RewardItem(rewardItem.getType(), rewardItem.getAmount()));
      }

      @Override
      public void onRewardedAdFailedToShow(int errorCode) {
        getAdListener().onAdClosed();
      }
    };
  }

  @Override
  public void destroy() {
  }

  @Override
  public boolean isReady() {
    return mRewardedAd.isLoaded();
  }

  @Override
  public void show() {
    // If the constructor context is not an Activity, nothing is shown and no callback fires.
    if (mContext instanceof Activity) {
      mRewardedAd.show((Activity) mContext, mCallback);
    }
  }

  @Override
  public void show(@Nullable Activity activity) {
    if (activity != null) {
      mRewardedAd.show(activity, mCallback);
    } else {
      show();
    }
  }
}
