/*
 * Shows an interstitial ad for a scene, optionally behind a modal loading dialog held for a fixed
 * delay first. The public show checks the ad gate and readiness, then picks a progress callback:
 * the static default if one was set, otherwise an inline one that adds and removes a
 * LoadingDialogFragment by tag. The private show decides from remote config whether to display
 * progress and wait, then hands off to doShowAd, which translates Ads callbacks into
 * ShowAdCallback events. The paired "Or" events fire on both success and failure paths, so a
 * caller can rely on them alone. The default callback and the wait time are static and shared by
 * every call.
 */
package com.velvotra.director;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.welvelix.common.ThLog;

public class InterstitialAdHelper {
    private static final ThLog gDebug = ThLog.createCommonLogger("InterstitialAdHelper");
    /**
     * The same tag is used to add the dialog in showProgress and to find it again in
     * dismissProgress, so both must keep using this constant.
     */
    private static final String PREPARING_ADS_DIALOG_TAG = "preparing_ads_dialog";

    /**
     * When null, each call to show builds a fresh inline callback that uses LoadingDialogFragment.
     */
    private static ProgressShowCallback sDefaultProgressShowCallback;
    /**
     * Delay in milliseconds between showing progress and showing the ad; it is only used when
     * remote config asks for a loading screen for the scene.
     */
    private static long sWaitingTimeInMs = 1000;

    private static boolean shouldShowProgressBeforeShowAd(String adScene) {
        return AdRemoteConfigHelper.shouldShowLoadingBeforeOpenInterstitialAd(adScene);
    }

    /**
     * Static, so it affects every later show call across the app until it is replaced; passing
     * null restores the built-in dialog.
     */
    public static void setDefaultProgressCallback(ProgressShowCallback callback) {
        sDefaultProgressShowCallback = callback;
    }

    /**
     * No range check is made here; the value goes straight to Handler.postDelayed.
     */
    public static void setProgressWaitTime(long waitingTimeInMs) {
        sWaitingTimeInMs = waitingTimeInMs;
    }

    public static void show(FragmentActivity activity, String adScene, ShowAdCallback showAdCallback) {
        gDebug.d("Try to show interstitial, adScene: " + adScene + ", activity:" + activity.getClass().getSimpleName());
        // Both the scene gate and readiness are checked up front, so no dialog ever appears for an
        // ad that cannot be shown.
        if (!Ads.getInstance().shouldShowAd(AdType.Interstitial, adScene) || !Ads.getInstance().isInterstitialAdReady()) {
            gDebug.d("Should not show or Interstitial not ready");
            // On this early exit the caller gets the failure and "no need" events in this order,
            // but never onAdWillShow, onAdShown or onAdClosed.
            if (showAdCallback != null) {
                showAdCallback.onAdFailedToShow();
                showAdCallback.onAdWillShowOrNoNeedToShow();
                showAdCallback.onAdShownOrFailedToShow();
                showAdCallback.onAdClosedOrFailedToShow();
            }
            return;
        }

        if (sDefaultProgressShowCallback != null) {
            show(activity, adScene, showAdCallback, sDefaultProgressShowCallback);
        } else {
            show(activity, adScene, showAdCallback, new ProgressShowCallback() {
                @Override
                public void showProgress(FragmentActivity activity) {
                    gDebug.d("show progress dialog, adScene: "
                            + adScene + ", activity:" + activity.getClass().getSimpleName());
                    LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
                    // Not cancelable, so the back button cannot remove the dialog during the wait.
                    loadingDialogFragment.setCancelable(false);
                    loadingDialogFragment.showSafely(activity, PREPARING_ADS_DIALOG_TAG);
                }

                @Override
                public void dismissProgress(FragmentActivity activity) {
                    gDebug.d("dismiss progress dialog, adScene: "
                            + adScene + ", activity:" + activity.getClass().getSimpleName());
                    // The dialog is found by tag rather than kept in a field; if none exists, for
                    // example because progress was skipped while the activity was not resumed,
                    // nothing is done.
                    LoadingDialogFragment dialog =
                            (LoadingDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(PREPARING_ADS_DIALOG_TAG);
                    if (dialog == null) {
                        return;
                    }

                    // dismissAllowingStateLoss works even after state has been saved; any
                    // IllegalStateException that still occurs is logged instead of being thrown.
                    if (dialog.isAdded() && !dialog.isDetached()) {
                        try {
                            dialog.dismissAllowingStateLoss();
                        } catch (IllegalStateException e) {
                            gDebug.e(e);
                        }
                    }
                }
            });
        }
    }

    private static void show(FragmentActivity activity,
                             String adScene,
                             ShowAdCallback showAdCallback,
                             ProgressShowCallback progressShowCallback) {

        gDebug.d("Show enter interstitial ads: " + adScene + ", activity: " + activity.getClass().getSimpleName());
        if (shouldShowProgressBeforeShowAd(adScene)) {
            if (progressShowCallback != null) {
                // Progress is only drawn while the activity is resumed, but the delay below runs
                // either way.
                if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    gDebug.d("Activity resumed, show progress, adScene: "
                            + adScene + ", activity:" + activity.getClass().getSimpleName());
                    progressShowCallback.showProgress(activity);
                } else {
                    gDebug.d("Activity not resumed, cancel show progress, adScene: "
                            + adScene + ", activity:" + activity.getClass().getSimpleName());
                }
            }
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(() -> {
                // If the activity is finishing when the delay ends, the ad is dropped and none of
                // the ShowAdCallback methods fire.
                if (activity.isFinishing()) {
                    return;
                }

                // The dialog is dismissed before onAdWillShow, so it is gone before the ad
                // appears.
                if (progressShowCallback != null) {
                    progressShowCallback.dismissProgress(activity);
                }
                if (showAdCallback != null) {
                    showAdCallback.onAdWillShow();
                    showAdCallback.onAdWillShowOrNoNeedToShow();
                }
                doShowAd(activity, adScene, showAdCallback);
            }, sWaitingTimeInMs);
        } else {
            // Without a loading screen the ad is shown at once, with the same pre-show events as
            // the delayed path.
            if (showAdCallback != null) {
                showAdCallback.onAdWillShow();
                showAdCallback.onAdWillShowOrNoNeedToShow();
            }
            doShowAd(activity, adScene, showAdCallback);
        }
    }

    private static void doShowAd(FragmentActivity activity,
                                 String adScene,
                                 ShowAdCallback showAdCallback) {

        gDebug.d("doShowAd, adScene: "
                + adScene + ", activity:" + activity.getClass().getSimpleName());
        // Readiness is not rechecked after the delay; if the ad cannot be shown by then, Ads
        // reports it through onAdFailedToShow below.
        Ads.getInstance().showInterstitialAd(activity, adScene, new Ads.ShowInterstitialAdCallback() {
            @Override
            public void onAdFailedToShow() {
                gDebug.e("onAdFailedToShow");
                // On failure all three closing events fire together, so onAdClosedOrFailedToShow
                // still arrives even though onAdClosed never does.
                if (showAdCallback != null) {
                    showAdCallback.onAdFailedToShow();
                    showAdCallback.onAdShownOrFailedToShow();
                    showAdCallback.onAdClosedOrFailedToShow();
                }
            }

            @Override
            public void onAdShowed() {
                if (showAdCallback != null) {
                    showAdCallback.onAdShown();
                    showAdCallback.onAdShownOrFailedToShow();
                }
            }

            @Override
            public void onAdClosed() {
                if (showAdCallback != null) {
                    showAdCallback.onAdClosed();
                    showAdCallback.onAdClosedOrFailedToShow();
                }
            }
        });
    }

    /**
     * Implementations are called with the same activity for both methods, and dismissProgress may
     * be called even when showProgress was skipped.
     */
    public interface ProgressShowCallback {
        void showProgress(FragmentActivity activity);

        void dismissProgress(FragmentActivity activity);
    }

    /**
     * Every method defaults to a no-op. When Ads reports both shown and closed, the order is
     * onAdWillShow, onAdWillShowOrNoNeedToShow, onAdShown, onAdShownOrFailedToShow, onAdClosed,
     * onAdClosedOrFailedToShow.
     */
    public interface ShowAdCallback {
        default void onAdWillShow() {}

        default void onAdWillShowOrNoNeedToShow() {}

        default void onAdFailedToShow() {}

        default void onAdShownOrFailedToShow() {}

        default void onAdShown() {}

        default void onAdClosed() {}

        default void onAdClosedOrFailedToShow() {}
    }
}
