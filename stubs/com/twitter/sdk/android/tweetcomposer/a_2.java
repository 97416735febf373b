// Stands in for Twitter Kit's tweet composer controller (not served): its sender takes the tweet
// text; without a signed-in user nothing is posted.
package com.twitter.sdk.android.tweetcomposer;

import android.util.Log;

public class a_2 {
    public interface a_3 {
        void a(String tweetText);
    }

    public static class b implements a_3 {
        @Override
        public void a(String tweetText) {
            Log.w("TweetComposer", "not signed in to Twitter, tweet not sent");
        }
    }
}
