/*
 * Receives the outcome of query info generation for one ad unit id. On success it hands the id,
 * the query string and the QueryInfo to the shared SignalHolder. On failure it stores the error
 * text on the holder and calls release on the holder's callback.
 */
package ads.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import bidding.SignalHolder;

/**
 * Listener for when query info is generated.
 */
public class QueryInfoCallback extends QueryInfoGenerationCallback {

    public String adUnitId;
    public SignalHolder listener;

    @Override public void onSuccess(final QueryInfo queryInfo) {
        listener.putSignal(adUnitId, queryInfo.getQuery(), queryInfo);
    }

    @Override
    public void onFailure(String error) {
        listener.result.c = error;
        listener.callback.release();
    }

    public QueryInfoCallback(
            final String adUnitId,
            final SignalHolder listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }
}
