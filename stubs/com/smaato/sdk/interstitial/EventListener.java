// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.interstitial;

public interface EventListener {
    void onAdLoaded(InterstitialAd interstitialAd);
    void onAdClosed(InterstitialAd interstitialAd);
    void onAdTTLExpired(InterstitialAd interstitialAd);
    void onAdOpened(InterstitialAd interstitialAd);
    void onAdImpression(InterstitialAd interstitialAd);
    void onAdClicked(InterstitialAd interstitialAd);
    void onAdFailedToLoad(InterstitialRequestError error);
    void onAdError(InterstitialAd interstitialAd, InterstitialError error);
}
