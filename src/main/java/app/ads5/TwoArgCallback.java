/*
 * Two untyped arguments plus an int type adapt one object to five callback interfaces, and each
 * method casts the arguments to what it needs. Only accept reads type. Type 4 chains two
 * consumers, and 5, 6 and any other value route the parse result to the ad, companion or linear
 * parser. handle passes one provider to two deferred handlers in turn.
 */
package app.ads5;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.fi.NonNullConsumerUtils;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import com.google.android.datatransport.runtime.TransportContext;

import java.util.List;
import java.util.Objects;

public final class TwoArgCallback implements
        AdConfig.AdConfigListener, OnUserEarnedRewardListener, com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, NonNullConsumer {
    public final int type;
    public final Object arg1;
    public final Object arg2;

    public TwoArgCallback(Object arg1, Object arg2, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public Object execute() {
        // Loads the pending batch of the given context from the worker's event store.
        ea.f worker = (ea.f) this.arg1; TransportContext context = (TransportContext) this.arg2;
        // Runs as a datatransport critical section, with arg1 as an ea.f and arg2 as the context
        // whose batch is returned.
        return worker.c.loadBatch(context);
    }

    @Override
    public void handle(Provider provider) {
        Deferred.DeferredHandler first = (Deferred.DeferredHandler) this.arg1; Deferred.DeferredHandler second = (Deferred.DeferredHandler) this.arg2;
        // first always runs before second. If first throws, second is never called.
        first.handle(provider);
        second.handle(provider);
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        // The reward is forwarded to GoogleMediationAdapter.k, with the adapter from arg1 and the
        // string from arg2.
        GoogleMediationAdapter.k((GoogleMediationAdapter) this.arg1, (String) this.arg2, reward);
    }

    @Override
    public void accept(Object result) {
        switch (type) {
            // Type 4 passes both consumers from arg1 and arg2, together with the result, to
            // NonNullConsumerUtils.a.
            case 4: NonNullConsumerUtils.a((NonNullConsumer) this.arg1, (NonNullConsumer) this.arg2, result); return;
            case 5: AdParser.d((Ad.Builder) this.arg1, (List) this.arg2, (ParseResult) result); return;
            case 6: CompanionParser.e((Companion.Builder) this.arg1, (List) this.arg2, (ParseResult) result); return;
            // Any type other than 4, 5 or 6 ends here. arg1 is then cast to Linear.Builder
            // whatever it holds.
            default: LinearParser.f((Linear.Builder) this.arg1, (List) this.arg2, (ParseResult) result); return;
        }
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener listener) {
        AdmobNativeAdProvider.NativeAdListener adListener = (AdmobNativeAdProvider.NativeAdListener) this.arg1; String scene = (String) this.arg2;
        // Same shape as BoundCallback2.dispatch, but it reports a click: arg1 supplies the request
        // id and arg2 the scene.
        Objects.requireNonNull(adListener); listener.onAdClicked(AdType.Native, scene, adListener.requestId);
    }

}
