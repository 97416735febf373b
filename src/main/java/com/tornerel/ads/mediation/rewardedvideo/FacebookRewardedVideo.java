/*
 * Adapts a Facebook Audience Network RewardedVideoAd to CustomRewardedVideo. The constructor
 * initializes the helper, creates the ad for the placement ID in the server extras and installs a
 * server-to-server listener. That listener maps SDK events onto the framework listener. Reward
 * data from setRewardData is passed to the same SDK ad. loadAd, show and destroy forward straight
 * to that one object.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.FacebookHelper;

/**
 * A wrapper of CustomRewardedVideo to incorporate an Facebook rewarded video ad.
 */
public class FacebookRewardedVideo extends CustomRewardedVideo {

  private RewardedVideoAd mRewardedVideoAd;

  public FacebookRewardedVideo(Context context, final ILineItem lineItem) {
    super(context, lineItem);
    FacebookHelper.init(context);
    mRewardedVideoAd = new RewardedVideoAd(context, FacebookHelper.getPlacementId(lineItem.getServerExtras()));
    // The server-to-server listener adds reward-server callbacks. A failed server check becomes
    // onRewardFailed, while a server success adds no event because onRewarded already fired at
    // completion.
    mRewardedVideoAd.setAdListener(new S2SRewardedVideoAdListener() {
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
        getAdListener().onVideoStarted();
      }

      @Override
      public void onRewardedVideoCompleted() {
        getAdListener().onVideoCompleted();
        // This callback carries no reward item, so onRewarded receives null.
        getAdListener().onRewarded(null);
      }

      @Override
      public void onRewardServerSuccess() {
      }

      @Override
      public void onRewardServerFailed() {
        getAdListener().onRewardFailed();
      }

      @Override
      public void onRewardedVideoClosed() {
        getAdListener().onAdClosed();
      }
    });
  }

  @Override
  public void setRewardData(com.tornerel.ads.core.api.ad.RewardedVideoAd.RewardInData rewardInData) {
    mRewardedVideoAd.setRewardData(new RewardData(rewardInData.getUserId(), rewardInData.getCurrency()));
  }

  @Override
  public void loadAd() {
    mRewardedVideoAd.loadAd();
  }

  @Override
  public boolean isReady() {
    // Readiness requires a loaded ad that the SDK has not invalidated.
    return mRewardedVideoAd.isAdLoaded() && !mRewardedVideoAd.isAdInvalidated();
  }

  @Override
  public void show() {
    mRewardedVideoAd.show();
  }

  @Override
  public void destroy() {
    mRewardedVideoAd.destroy();
  }
}
