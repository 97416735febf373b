/*
 * Finishes whether or not the interstitial was shown, so leaving never depends on the ad
 * appearing; the isFinishing check avoids a second finish.
 */
package web;

import app.ads2.AdsInterstitialHelper;

import com.welvelix.social.h5game.ui.activity.H5GamesActivity;

/**
 * Exit interstitial of the games list: once the ad is closed the screen is left.
 */
public class H5GamesExitCallback implements AdsInterstitialHelper.InterstitialCallback {
    public final H5GamesActivity activity;

    public H5GamesExitCallback(H5GamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed(boolean interstitialShowed) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
