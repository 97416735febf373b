// Stands in for the rewarded ad of a Google Mobile Ads mediation adapter (an ad SDK's internal
// class, not served): only the mediation callback that app.ads.EventRouter hands the reward to.
package mediation;

import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

public class RewardedAdAdapter {
    public MediationRewardedAdCallback rewardedAdCallback;
}
