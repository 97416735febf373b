/*
 * Requests bidding query info from the Google Mobile Ads SDK for a Unity ad format. collectSignals
 * resolves the key through the inherited getSignalKey and passes it to collectSignalsForKey. That
 * method builds a fresh AdRequest, wraps the task counter and listener in a new SignalHolder
 * inside a QueryInfoCallback, maps the format and calls QueryInfo.generate. The outcome arrives
 * later through that callback's onSuccess or onFailure.
 */
package ads.query;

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

public class QueryInfoGenerator extends SignalSupport {
    public AdRequestFactory requestBuilder;

    public QueryInfoGenerator(final AdRequestFactory requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    @Override public void collectSignals(
            final Context context, final UnityAdFormat adFormat,
            final TaskCounter taskCounter, final n_2 listener
    ) {
        collectSignalsForKey(context, getSignalKey(adFormat), adFormat, taskCounter, listener);
    }

    @Override public void collectSignalsForKey(
            final Context context,
            final String unityAdBidKey,
            final UnityAdFormat adFormat,
            final TaskCounter taskCounter,
            final n_2 listener
    ) {
        AdRequest adRequest = requestBuilder.newRequestBuilder()
                .build();

        // A new SignalHolder is made on every call, but it wraps the caller's taskCounter and
        // listener, so several requests can report into the same ones.
        QueryInfoCallback queryInfoGenerationCallback = new QueryInfoCallback(
                unityAdBidKey,
                new SignalHolder<>(taskCounter, listener)
        );

        AdFormat queryFormat;
        // Only REWARDED and BANNER map to their own format, and every other Unity format is
        // requested as INTERSTITIAL; a null adFormat makes this switch throw NullPointerException.
        switch (adFormat) {
            case REWARDED:
                queryFormat = AdFormat.REWARDED;
                break;
            case BANNER:
                queryFormat = AdFormat.BANNER;
                break;
            default:
                queryFormat = AdFormat.INTERSTITIAL;
        }

        QueryInfo.generate(
                context,
                queryFormat,
                adRequest,
                queryInfoGenerationCallback);
    }
}
