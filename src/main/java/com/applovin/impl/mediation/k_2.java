/*
 * Runs the step that shows an interstitial ad once its pending delay has passed. It clears the
 * loading dialog, wraps the caller's show callback, scene and tracker in an
 * InterstitialAdListener, and hands that listener to AdsManager together with the activity. All
 * values are captured as Object and cast at run time, so the posting code must pass them in the
 * constructor's order, with the scene as a String.
 */
package com.applovin.impl.mediation;

import androidx.fragment.app.FragmentActivity;

import com.velvotra.core.AdsManager;

import app.ads3.AdSceneTracker;
import app.ads3.InterstitialAdHelper;
import app.ads3.InterstitialAdListener;
import com.velvotra.director.LoadingDialogFragment;

/**
 * The delayed step of showing an interstitial ad behind a loading dialog; type selects the step.
 */
public final class k_2 implements Runnable {

    public final int type;
    public final Object activity;
    public final Object callback;
    public final Object loadingDialog;
    public final Object scene;
    public final Object tracker;

    public k_2(Object activity, Object callback, Object loadingDialog, Object scene, Object tracker, int type) {
        this.type = type;
        this.activity = activity;
        this.callback = callback;
        this.loadingDialog = loadingDialog;
        this.scene = scene;
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                // The loading dialog (if one was made) goes away and the ad is shown.
                FragmentActivity fragmentActivity = (FragmentActivity) this.activity;
                InterstitialAdHelper.InterstitialShowCallback showCallback = (InterstitialAdHelper.InterstitialShowCallback) this.callback;
                String adScene = (String) this.scene;
                LoadingDialogFragment dialog = (LoadingDialogFragment) this.loadingDialog;
                // isAdded keeps the code from dismissing a dialog that was never attached or was
                // already removed. dismissAllowingStateLoss lets this step run even after the
                // activity has saved its state.
                if (dialog != null && dialog.isAdded()) {
                    dialog.dismissAllowingStateLoss();
                }
                // The listener gets the same scene string that is passed to showInterstitialAd, so
                // the show and its callbacks report against one scene.
                InterstitialAdListener listener = new InterstitialAdListener(showCallback, adScene, (AdSceneTracker) this.tracker);
                AdsManager.getInstance().showInterstitialAd(fragmentActivity, adScene, listener);
                break;
            }
        }
    }
}
