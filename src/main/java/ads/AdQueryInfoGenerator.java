/*
 * Produces bidding signals by asking the Mobile Ads SDK to generate a QueryInfo for an ad format.
 * collectSignals looks up the key for the format with getSignalKey and passes it to
 * collectSignalsForKey. That method builds a fresh AdRequest from the factory and wraps the
 * TaskCounter and result in a SignalHolder inside a QueryInfoCallback. It then starts asynchronous
 * generation, and the callback later reports the outcome.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.play.core.appupdate.n_2;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import ads.request.AdRequestFactory;
import ads.scar.TaskCounter;
import bidding.SignalHolder;
import bidding.SignalSupport;

public class AdQueryInfoGenerator extends SignalSupport {
    public AdRequestFactory requestBuilderProvider;

    public AdQueryInfoGenerator(AdRequestFactory requestBuilderProvider) {
        this.requestBuilderProvider = requestBuilderProvider;
    }

    @Override
    public void collectSignals(Context ctx, UnityAdFormat format, TaskCounter taskCounter, n_2 result) {
        collectSignalsForKey(ctx, getSignalKey(format), format, taskCounter, result);
    }

    @Override
    public void collectSignalsForKey(Context ctx, String adUnitId, UnityAdFormat format, TaskCounter taskCounter, n_2 result) {
        AdRequest request = requestBuilderProvider.newRequestBuilder().build();
        QueryInfoCallback callback = new QueryInfoCallback(adUnitId, new SignalHolder<>(taskCounter, result));
        QueryInfo.generate(ctx, toAdFormat(format), request, callback);
    }

    public AdFormat toAdFormat(UnityAdFormat format) {
        switch(format) {
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            // Any other UnityAdFormat value is passed on as AdFormat.UNKNOWN instead of causing an
            // error.
            default:
                return AdFormat.UNKNOWN;
        }
    }

}
