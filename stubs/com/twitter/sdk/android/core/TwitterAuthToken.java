// Stands in for Twitter Kit's TwitterAuthToken (not served): a user's OAuth token and secret. No
// sign-in runs here, so the app never holds one ("not signed in").
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public boolean isExpired() {
        return false;
    }
}
