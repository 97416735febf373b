/*
 * Handles, as a posted task, a VAST click link that could not be opened. run resets the handler's
 * clickHandled flag, logs the url under the VAST log domain and calls the optional error callback.
 * The three Objects must be the handler, the callback (or null) and the url string, in that order.
 */
package com.applovin.impl;

import com.smaato.sdk.core.log.LogDomain;

import app.vast.player.VastClickHandler;

/**
 * Merged lambda runnable. Kind 6: the VAST click link could not be handled; the click flag is
 * cleared so the next tap may try again, the url is logged and the error callback, if any, runs.
 */
public final class pu_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public pu_2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                VastClickHandler handler = (VastClickHandler) first;
                Runnable errorCallback = (Runnable) second;
                String url = (String) third;
                handler.clickHandled.set(Boolean.FALSE);
                handler.logger.error(LogDomain.VAST, "Failed to handle the click url: %s", url);
                if (errorCallback != null) {
                    errorCallback.run();
                }
            }
        }
    }
}
