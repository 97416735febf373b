/*
 * Generic over the parsed result type, so one listener shape serves every parsed request; failures
 * keep the NetworkException.
 */
package xyz.fenvaria.messenger.shared.common.network.listener;

import xyz.fenvaria.messenger.shared.common.network.NetworkException;

/** Outcome of a request whose answer is parsed into a result. */
public interface OnRequestProcessListener<T> {
    void onSuccess(T result);

    void onFailed(NetworkException error);
}
