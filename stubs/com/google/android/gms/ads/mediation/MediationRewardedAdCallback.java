// Stands in for Google Mobile Ads (play-services-ads, not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.google.android.gms.ads.mediation;

public interface MediationRewardedAdCallback {
    void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem);
}
