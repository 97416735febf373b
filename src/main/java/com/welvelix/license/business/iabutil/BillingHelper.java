/*
 * Wraps SignatureVerifier with the key given at construction, so callers check a purchase's signed
 * data and signature in one call that never throws.
 */
package com.welvelix.license.business.iabutil;

import android.content.Context;

import java.io.IOException;

import app.billing.SignatureVerifier;

/**
 * Checks that a purchase's data is signed by the app's Play licence key.
 */
public class BillingHelper {
    private final Context mContext;
    private final String mBase64EncodedPublicKey;

    public BillingHelper(Context context, String base64EncodedPublicKey) {
        mContext = context;
        mBase64EncodedPublicKey = base64EncodedPublicKey;
    }

    /** False when the signature does not match, or the data can't be checked. */
    public boolean verifyValidSignature(String signedData, String signature) {
        try {
            return SignatureVerifier.verifySignature(mBase64EncodedPublicKey, signedData, signature);
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
