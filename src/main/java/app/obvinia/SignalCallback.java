/*
 * Takes the result of an ad query-info request for one ad unit and passes it to a SignalHolder. On
 * success, the query string and the QueryInfo are stored under the ad unit id. On failure, the
 * error text goes into the holder's result and the holder's callback is released.
 */
package app.obvinia;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import bidding.SignalHolder;

public class SignalCallback extends QueryInfoGenerationCallback {

    public String adUnitId;
    public SignalHolder signalListener;

    public SignalCallback(String adUnitId, SignalHolder signalListener) {
        this.adUnitId = adUnitId;
        this.signalListener = signalListener;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        String signal = queryInfo.getQuery();
        signalListener.putSignal(adUnitId, signal, queryInfo);
    }

    @Override
    public void onFailure(String error) {
        signalListener.result.c = error;
        signalListener.callback.release();
    }
}
