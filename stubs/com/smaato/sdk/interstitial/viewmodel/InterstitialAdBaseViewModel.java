// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.interstitial.viewmodel;

public class InterstitialAdBaseViewModel {
    public static void g(InterstitialAdBaseViewModel owner, Throwable error) { }
    public void onAdLoadingSucceeded(com.smaato.sdk.core.mvvm.model.AdResponse response) { }
}
