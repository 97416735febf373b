/*
 * Requests the device's current push token from Firebase Messaging only when both account ids are
 * stored, and returns without waiting for the token.
 */
package xyz.fenvaria.messenger.api.implementation.firebase;

import com.google.firebase.messaging.FirebaseMessaging;

import xyz.fenvaria.messenger.api.implementation.Account;

/** Push token of the signed-in account. */
public final class TokenUtil {

    private TokenUtil() {
    }

    /**
     * Asks Firebase for the device's current push token; without a signed-in account there is
     * nothing to register it for.
     */
    public static void refreshToken(Account account) {
        if (!account.exists()) {
            return;
        }
        FirebaseMessaging.getInstance().getToken();
    }
}
