// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad service is
// reached; loads answer through the caller's callbacks and ads show a plain placeholder with the unit id.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd extends FullScreenAd {
    protected RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        AdLoadCallback.answer(adUnitId, callback, new Placeholder(adUnitId));
    }

    private static final class Placeholder extends RewardedAd {
        private OnUserEarnedRewardListener rewardListener;

        Placeholder(String adUnitId) { super(adUnitId); }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            rewardListener = listener;
            showPlaceholder(activity);
        }

        @Override
        protected void onClosed() {
            // The reward goes to the listener whenever the placeholder closes, with no condition
            // to meet; the real SDK grants it only once the user has earned it.
            if (rewardListener != null) rewardListener.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
        }
    }
}
