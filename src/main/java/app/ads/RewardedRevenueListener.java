/*
 * Holds four untyped values, and the callback that runs decides how they are read. As a revenue
 * listener it reads owner, source, input and extra as a MaxRewardedAdProvider, an Activity, a
 * scene and an impression id, and reports them with the provider's listenerHub. As a consumer it
 * passes all four on to WrapperResolver.d with the result. The constructor's arguments must match
 * the casts of the callback that will run.
 */
package app.ads;

import android.app.Activity;

import com.velvotra.core.model.AdType;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.buildlight.VastResult;
import com.smaato.sdk.video.vast.buildlight.WrapperResolver;
import com.smaato.sdk.video.vast.model.VastTree;

import java.util.Objects;


// Serves both as a rewarded ad revenue listener and as a VAST wrapper result consumer;
// the captured values are interpreted according to the callback that is invoked.
public final class RewardedRevenueListener implements MaxAdRevenueListener, NonNullConsumer {
    public final Object owner;
    public final Object source;
    public final Object input;
    public final Object extra;

    public RewardedRevenueListener(Object owner, Object source, Object input, Object extra) {
        this.owner = owner;
        this.source = source;
        this.input = input;
        this.extra = extra;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // All four casts throw ClassCastException if this instance was built for the consumer
        // role.
        MaxRewardedAdProvider provider = (MaxRewardedAdProvider) this.owner;
        Activity activity = (Activity) source;
        String scene = (String) this.input;
        String impressionId = (String) this.extra;
        // A null owner fails here with NullPointerException before anything is reported.
        Objects.requireNonNull(provider);
        MaxIlrdReporter.reportMaxIlrd(activity, AdType.Rewarded, ad, scene, impressionId, provider.listenerHub);
    }

    @Override
    public void accept(Object result) {
        // Here owner must be a WrapperResolver, source a NonNullConsumer and input a VastTree,
        // while extra passes through untyped.
        WrapperResolver.d((WrapperResolver) owner, (NonNullConsumer) source, (VastTree) input, extra, (VastResult) result);
    }
}
