/*
 * Supplies bidding signals by asking the Google Mobile Ads query API for a QueryInfo for each
 * requested key. A request without a key is refused: the message is written into the shared result
 * object and the task counter is released at once. A keyed request maps the format, then hands
 * completion to a SignalCallback, which stores the signal or records the failure.
 */
package app.obvinia;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.play.core.appupdate.n_2;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import ads.scar.TaskCounter;

import bidding.SignalHolder;
import bidding.SignalSupport;

import extras.SignalExtras;

public class UnityScarSignalProvider extends SignalSupport {
    public SignalExtras config;

    public UnityScarSignalProvider(SignalExtras configSettings) {
        this.config = configSettings;
    }

    @Override
    public void collectSignals(Context context, UnityAdFormat unityAdFormat, TaskCounter taskCounter,
                               n_2 signalResult) {
        String msg = String.format(
                "Operation Not supported: %s.",
                "GMA v2000 - SCAR signal retrieval without a placementId not relevant"
        );
        // The message is set before the counter is released, so the request ends with an
        // explanation and no signal.
        signalResult.c = msg;
        taskCounter.release();
    }

    @Override
    public void collectSignalsForKey(Context context, String key, UnityAdFormat unityAdFormat,
                                     TaskCounter taskCounter, n_2 signalResult) {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdFormat adFormat;

        // Only banner, interstitial and rewarded have their own mapping, and any other format is
        // requested as a banner.
        switch (unityAdFormat) {
            case BANNER:
                adFormat = AdFormat.BANNER;
                break;
            case INTERSTITIAL:
                adFormat = AdFormat.INTERSTITIAL;
                break;
            case REWARDED:
                adFormat = AdFormat.REWARDED;
                break;
            default:
                adFormat = AdFormat.BANNER;
        }

        // Generation runs asynchronously and this method returns at once, so completion is handled
        // only by the SignalCallback built here with a holder that wraps this call's counter,
        // config and result.
        QueryInfo.generate(context, adFormat, adRequest,
                new SignalCallback(key, new SignalHolder<>(taskCounter, config, signalResult)));
    }
}
