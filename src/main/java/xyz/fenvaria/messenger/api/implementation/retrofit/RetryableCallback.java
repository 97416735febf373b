/*
 * Holds the first call and a retry budget. retry enqueues a clone, since an OkHttp call runs only
 * once, with the same callback. It stops when the budget is spent: with maxRetries 2, two retries
 * go out and a third call does nothing.
 */
package xyz.fenvaria.messenger.api.implementation.retrofit;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Callback of an account API call that may send the same request again a limited number of times.
 */
public abstract class RetryableCallback implements Callback {

    private final Call call;
    private int retriesLeft;

    protected RetryableCallback(Call call, int maxRetries) {
        this.call = call;
        this.retriesLeft = maxRetries;
    }

    /** Sends the request again with the same callback while retries are left. */
    public static void retry(RetryableCallback callback) {
        if (callback.retriesLeft <= 0) {
            return;
        }
        callback.retriesLeft--;
        callback.call.clone().enqueue(callback);
    }
}
