/*
 * Walks through the ad unit ids held in a shared LoadState, loading one at a time until one
 * succeeds or all fail. Each attempt gets a new callback that shares the same state. Only the
 * overall outcome reaches state.callback.
 */
package app.ads;

import static app.ads.MaxRewardedInterstitialAdProvider.logger;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class RewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {
    public final MaxRewardedInterstitialAdProvider.LoadState state;

    public RewardedInterstitialLoadCallback(MaxRewardedInterstitialAdProvider.LoadState state) {
        this.state = state;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        logger.logError("==> [LoadRewardedInterstitialAdCallback], onRewardedInterstitialAdFailedToLoad, " +
                "errCode: " + adError.getCode() + ", msg: " + adError.getMessage(), null);
        // With three ids: a failure at 0 loads id 1, a failure at 1 loads id 2, and a failure at 2
        // makes the index 3, which is not below 3, so the chain ends.
        state.index++;
        if (state.index < state.adUnitIds.length) {
            logger.logDebugMessage("Load next line item, index: " + state.index);
            String adUnitId = state.adUnitIds[state.index];
            RewardedInterstitialAd.load(state.context, adUnitId, state.request,
                    new RewardedInterstitialLoadCallback(state));
            return;
        }
        logger.logInfo("All line items tried and failed");
        // The index goes back to 0 so the state is not left past the end, and the last attempt's
        // error is the one passed on.
        state.index = 0;
        state.callback.onAdFailedToLoad(adError);
    }

    @Override
    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        logger.logDebugMessage("==> [LoadRewardedInterstitialAdCallback], onRewardedInterstitialAdLoaded");
        // The index is reset before the ad is passed on.
        state.index = 0;
        state.callback.onAdLoaded(rewardedInterstitialAd);
    }
}
