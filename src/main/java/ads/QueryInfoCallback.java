/*
 * Receives the result of one QueryInfo generation for an ad unit and forwards it to a
 * SignalHolder.
 */
package ads;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import bidding.SignalHolder;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    public String adUnitId;
    public SignalHolder callback;
    public QueryInfoCallback(String adUnitId, SignalHolder callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onFailure(String err) {
        // On failure no signal is stored; the error text goes onto the holder's result and release
        // is called on the holder's callback.
        this.callback.result.c = err;
        this.callback.callback.release();
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        this.callback.putSignal(adUnitId, queryInfo.getQuery(), queryInfo);
    }

}
