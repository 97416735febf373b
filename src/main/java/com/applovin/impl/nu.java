/*
 * run performs both lookups on whatever thread executes it, then posts a single callback to the
 * identifier's handler. The caller must run it off the main thread and can rely on the result
 * arriving on that handler. The two ids are held in final locals so that the posted Runnable reads
 * the values fetched here.
 */
package com.applovin.impl;

import android.content.Context;
import android.text.TextUtils;

import app.billing2.AdIdentifier;

/**
 * Fetches the advertising id and the Firebase user id off the main thread, then reports them to
 * the callback on the identifier's main-thread handler.
 */
public final class nu implements Runnable {

    public final int type;
    public final Object identifier;
    public final Object context;
    public final Object callback;

    public nu(Object identifier, Object context, Object callback, int type) {
        this.type = type;
        this.identifier = identifier;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                final AdIdentifier adIdentifier = (AdIdentifier) this.identifier;
                Context context = (Context) this.context;
                final AdIdentifier.FetchCallback fetchCallback = (AdIdentifier.FetchCallback) this.callback;
                // Both fetches finish before anything is posted, so the callback always receives
                // the two ids together. If either fetch blocks, the callback waits for it.
                final String adId = adIdentifier.fetchAdId(context);
                final String firebaseUserId = adIdentifier.fetchFirebaseUserId(context);
                adIdentifier.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without an advertising id the fetch counts as failed; the Firebase user
                        // id is passed on either way.
                        if (!TextUtils.isEmpty(adId)) {
                            fetchCallback.onFetchSuccess(adId, firebaseUserId);
                        } else {
                            fetchCallback.onFetchFailure(firebaseUserId);
                        }
                    }
                });
                break;
            }
        }
    }
}
