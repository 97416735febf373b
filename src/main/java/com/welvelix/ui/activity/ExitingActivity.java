/*
 * Full-screen activity shown on app exit: on resume it either shows the interstitial placed as
 * I_AppExit or finishes at once. A licensed user, or a return from the ad, leads to a finish one
 * second later through a Handler. The showingAd flag survives recreation through the saved
 * instance state, so a restored activity does not show the ad again.
 */
package com.welvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.welvelix.common.Logger;
import app.license.LicenseManager;
import com.welvelix.message.R;
import com.welvelix.message.common.TrackActivity;

public class ExitingActivity extends TrackActivity {
    private static final Logger logger = Logger.create(ExitingActivity.class);
    private boolean showingAd = false;

    /**
     * overridePendingTransition(0, 0) right after startActivity turns off the enter and exit
     * animations.
     */
    public static void start(final Activity context) {
        Intent intent = new Intent(context, ExitingActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the activity is already finishing after super.onCreate, layout and window setup are
        // skipped.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_exting);

        // FLAG_FULLSCREEN hides the status bar; FLAG_LAYOUT_NO_LIMITS lets the window extend
        // beyond the screen decorations.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Restores the flag written by onSaveInstanceState under the same key.
        if (savedInstanceState != null) {
            showingAd = savedInstanceState.getBoolean("is_showing_ad");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("is_showing_ad", showingAd);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean licensed = LicenseManager.getInstance().isLicensed();
        if (showingAd || licensed) {
            // Coming back from the ad, or no ad to show: close shortly after
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Guards against finishing twice if the activity was closed during the
                    // one-second delay.
                    if (isFinishing()) {
                        return;
                    }
                    finish();
                }
            }, 1000);
            return;
        }

        AdsManager adsManager = AdsManager.getInstance();
        // Both checks must pass: the placement must be available and an interstitial loaded;
        // otherwise the activity finishes immediately.
        if (adsManager.isAdAvailable(AdType.Interstitial, "I_AppExit") && adsManager.isInterstitialReady()) {
            logger.info("Show app exit interstitial ads");
            // Set before showing, so the onResume that follows the ad's dismissal takes the
            // delayed-finish branch.
            showingAd = true;
            adsManager.showInterstitialAd(this, "I_AppExit", new AdsManager.InterstitialCallback() {
                // No ad appeared, so the screen closes at once.
                @Override
                public void onAdFailedToShow(String reason) {
                    showingAd = false;
                    finish();
                }
            });
        } else {
            logger.debug("Ad not loaded, just finish");
            finish();
        }
    }
}
