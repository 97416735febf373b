/*
 * Two-way result contract; the success payload is untyped, so the receiver casts it, and failures
 * carry a NetworkException.
 */
package xyz.fenvaria.messenger.shared.common.network;

/**
 * Result of a NetworkManager request: the parsed JSON body (or the raw response) on success.
 */
public interface NetworkResponseCallback {
    void onSuccess(Object data);

    void onFailure(NetworkException error);
}
