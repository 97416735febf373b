/*
 * Callback interface whose two methods take untyped values, so implementers cast them.
 */
package network;

/**
 * Receives the outcome of an HTTP request: the parsed response, or the failure.
 */
public interface RequestListener {
    void onSuccess(Object response);

    void onFailure(Object error);
}
