/*
 * Holds a response callback, an OkHttp response and a body that has already been read. When run,
 * it picks success or failure from the status and calls the ChatApiCallback stored in the response
 * callback's listener field. Every type code takes the single default branch.
 */
package com.applovin.impl;

import xyz.fenvaria.messenger.shared.common.network.NetworkException;

import app.chat.api.ChatApiCallback;
import app.net.callback.ResponseCallback;
import okhttp3.Response;

/**
 * Hands a read HTTP response to the request's listener on the main thread; type selects the
 * delivery.
 */
public final class aw implements Runnable {

    public final int type;
    public final Object callback;
    public final Object response;
    public final Object body;

    public aw(Object callback, Object response, Object body, int type) {
        this.type = type;
        this.callback = callback;
        this.response = response;
        this.body = body;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                // A 2xx response passes its body on; any other status is a failure with that code.
                ResponseCallback responseCallback = (ResponseCallback) this.callback;
                Response httpResponse = (Response) this.response;
                ChatApiCallback listener = (ChatApiCallback) responseCallback.listener;
                // isSuccessful covers codes 200 to 299: a 204 still hands over the stored body,
                // while a 404 reaches onFailure with code 404 and the response's message.
                if (httpResponse.isSuccessful()) {
                    listener.onSuccess(this.body);
                } else {
                    listener.onFailure(new NetworkException(httpResponse.code(), httpResponse.message()));
                }
                break;
            }
        }
    }
}
