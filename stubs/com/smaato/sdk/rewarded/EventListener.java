// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.rewarded;

public interface EventListener {
    void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd);
    void onAdReward(RewardedInterstitialAd ad);
    void onAdTTLExpired(RewardedInterstitialAd ad);
    void onAdStarted(RewardedInterstitialAd ad);
    void onAdClicked(RewardedInterstitialAd ad);
    void onAdClosed(RewardedInterstitialAd ad);
}
