/*
 * Base for signal collectors that maps each Unity ad format to the key its bidding signal is
 * stored under. It also provides a runnable that reports the collected signals to a callback,
 * either as one JSON object string or, when none were collected, as the stored error or an empty
 * success.
 */
package bidding;

import com.google.android.play.core.appupdate.n_2;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import java.util.Map;

import org.json.JSONObject;

public abstract class SignalSupport implements SignalCollector {

    public String getSignalKey(UnityAdFormat format) {
        switch (format) {
            case BANNER:
                return "gmaScarBiddingBannerSignal";
            case INTERSTITIAL:
                return "gmaScarBiddingInterstitialSignal";
            case REWARDED:
                return "gmaScarBiddingRewardedSignal";
        }
        // Any other format gets an empty key.
        return "";
    }

    public class SignalCallbackRunnable implements Runnable {

        public SignalCallback callback;
        public n_2 result;

        public SignalCallbackRunnable(SignalCallback callback, n_2 result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            Map<String, String> signals = (Map<String, String>) result.b;
            // A map with one banner entry, for example, yields
            // {"gmaScarBiddingBannerSignal":"..."} as a single string.
            if (signals.size() > 0) {
                JSONObject signalsJson = new JSONObject(signals);
                String signal = signalsJson.toString();
                callback.onSignalsCollected(signal);
            } else {
                String errorMessage = (String) result.c;
                // No signals and no error still counts as success, delivered as an empty string.
                if (errorMessage == null) {
                    callback.onSignalsCollected("");
                } else {
                    callback.onSignalsCollectionFailed(errorMessage);
                }
            }
        }
    }
}
