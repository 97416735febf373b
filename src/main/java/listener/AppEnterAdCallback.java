/*
 * Interstitial callback that offers the rate or survey prompt once the ad closes without having
 * shown. It skips the prompt when the activity is already finishing, so no dialog opens on a
 * closing screen.
 */
package listener;

import app.ads2.AdsInterstitialHelper;

import com.welvelix.social.main.ui.activity.SocialMainActivity;

/**
 * The social home's entry interstitial: when it fails to show, the rate/survey prompt gets its
 * turn, as when no ad was ready.
 */
public class AppEnterAdCallback implements AdsInterstitialHelper.InterstitialCallback {
    public final SocialMainActivity activity;

    public AppEnterAdCallback(SocialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed(boolean interstitialShowed) {
        if (!interstitialShowed && !activity.isFinishing()) {
            activity.showRateOrSurveyDialog();
        }
    }
}
