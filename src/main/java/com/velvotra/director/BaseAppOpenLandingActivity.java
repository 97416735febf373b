/*
 * Runs a landing screen that shows one app open ad before calling nextAction, which by default
 * finishes without an animation. onPostCreate waits, if asked, for remote config to be ready, then
 * starts UMP handling through VelvoTraDirector.handleUmp. Only after that does showAppOpenAdOrNot
 * check the enable flags and start a background thread that polls for a loaded ad. Results return
 * to the main thread through mHandler and end in onAppOpenAdsClosed or onFailedToShowAppOpenAds,
 * which subclasses may override. The boolean fields record which stage has been reached, so
 * onResume can tell whether to start, wait or recover a missing close callback.
 */
package com.velvotra.director;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsManager;
import com.welvelix.common.ThLog;
import com.welvelix.common.remoteconfig.AppRemoteConfigController;
import com.welvelix.common.ui.activity.BaseActivity;

public abstract class BaseAppOpenLandingActivity extends BaseActivity {
    private static final ThLog gDebug = ThLog.createCommonLogger("BaseAppOpenLandingActivity");

    private Handler mHandler;
    private boolean mHasShownAd;
    /**
     * Set once an attempt starts and never reset, so onResume starts no second attempt once one
     * has begun.
     */
    private boolean mIsTryingToShowAppOpenAd;
    /**
     * Guards the close path so onAppOpenAdsClosed and reportAppOpenClose run once, whichever of
     * the ad callback and onResume's two-second fallback gets there first.
     */
    private boolean mIsOnAdClosedCallbackCalled;
    /**
     * True only while the observer is registered, telling onResume to wait and onDestroy to
     * unregister.
     */
    private boolean mIsWaitForRemoteConfigReady;
    /**
     * True from the start of UMP handling until its completion callback; meanwhile onResume leaves
     * the ad to that callback.
     */
    private boolean mIsHandingUMP = false;

    protected abstract String getScene();

    /**
     * Read again on each polling step and compared with elapsed milliseconds.
     */
    protected long getAppOpenAdsLoadDurationMaxLimit() {
        return AdRemoteConfigHelper.getLoadAppOpenAdDuration();
    }

    protected void onFailedToShowAppOpenAds() {
        nextAction();
    }

    protected void onAppOpenAdsClosed() {
        nextAction();
    }

    protected void nextAction() {
        finish();
        overridePendingTransition(0, 0);
    }

    protected boolean hasShownAd() {
        return mHasShownAd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        gDebug.d("onPostCreate");

        if (shouldWaitRemoteConfigReady()
                && !AppRemoteConfigController.getInstance().isReady()) {
            gDebug.d("Wait for remote config ready");

            mIsWaitForRemoteConfigReady = true;
            AppRemoteConfigController.getInstance().registerObserver(mRemoteConfigInitObserver);
        } else {
            // handleUMP's result is not needed here: onResume follows onPostCreate and starts the
            // ad itself when UMP is not being handled.
            willHandleUmpAndShowAppOpen();
            handleUMP();
        }
    }

    protected boolean shouldWaitRemoteConfigReady() {
        return true;
    }

    protected void willHandleUmpAndShowAppOpen() {
    }

    private final AppRemoteConfigController.RemoteConfigStatusObserver mRemoteConfigInitObserver = new AppRemoteConfigController.RemoteConfigStatusObserver() {
        @Override
        public void onReady() {
            gDebug.d("Remote config is ready");
            // Clearing the flag first lets a later onResume proceed normally, and unregistering
            // stops this activity from listening further.
            mIsWaitForRemoteConfigReady = false;
            AppRemoteConfigController.getInstance().unregisterObserver(mRemoteConfigInitObserver);

            willHandleUmpAndShowAppOpen();

            // onResume returned early while waiting, so the ad is started here; if paused, the
            // next onResume starts it, and if UMP is being handled its callback does.
            if (!handleUMP() && !isPaused()) {
                showAppOpenAdOrNot();
            }
        }

        @Override
        public void onRefresh() {
        }
    };

    @Override
    protected void onDestroy() {
        if (mIsWaitForRemoteConfigReady) {
            AppRemoteConfigController.getInstance().unregisterObserver(mRemoteConfigInitObserver);
        }
        // What the polling thread has posted (the show or the failure) is dropped with the
        // activity, for example when it is recreated on rotation.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * return true if handling UMP.
     */
    private boolean handleUMP() {
        if (shouldHandleUMP()) {
            gDebug.d("start handling UMP");

            mIsHandingUMP = true;

            // The completion callback starts the ad after UMP; if the activity is paused then,
            // onResume does it instead because mIsHandingUMP is false by that time.
            VelvoTraDirector.handleUmp(this, () -> {
                gDebug.d("Handle UMP complete");

                mIsHandingUMP = false;
                if (!isPaused()) {
                    showAppOpenAdOrNot();
                }
            });
            return true;
        } else {
            gDebug.d("Should not handle UMP by sub class's shouldHandleUMP override, class: " + this.getClass().getSimpleName());
            return false;
        }
    }

    protected boolean shouldHandleUMP() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        gDebug.d("onResume");

        if (mIsWaitForRemoteConfigReady) {
            gDebug.d("mIsWaitForRemoteConfigReady is true, do nothing");
            return;
        }

        if (!mIsTryingToShowAppOpenAd) {
            if (!mIsHandingUMP) {
                gDebug.d("onResume, showAppOpenAdOrNot");
                showAppOpenAdOrNot();
            } else {
                gDebug.d("onResume, waiting handling UMP ready");
            }
        } else {
            gDebug.d("Has try to show app open ad");
            // A resume after the ad was shown gives the close callback two seconds to arrive
            // before forcing the close path.
            if (mHasShownAd) {
                gDebug.d("HasShownAd, wait 2s to check if ad close callback is called.");
                new Handler().postDelayed(() -> {
                    if (!isFinishing() && !mIsOnAdClosedCallbackCalled) {
                        gDebug.d("onResume, mHasShownAd is true, ad close callback didn't call." +
                                "Force triggerAppOpenAdCloseCallback");

                        // The ad close callback was not delivered, so trigger it here
                        triggerAppOpenAdCloseCallbackIfNeeded();
                    }
                }, 2000);
            } else {
                gDebug.d("onResume, Do nothing");
            }
        }
    }

    @Override
    protected void onPause() {
        gDebug.d("onPause");
        super.onPause();
    }

    protected void showAppOpenAdOrNot() {
        gDebug.d("showAppOpenAdOrNot");
        // Set before the checks so that even a refusal counts as the attempt and onResume will not
        // retry it.
        mIsTryingToShowAppOpenAd = true;

        // Any of three gates sends the flow to onFailedToShowAppOpenAds: the remote enable flag,
        // VelvoTraDirector.shouldShowAd for the AppOpen type and scene, and the subclass hook.
        if (!AdRemoteConfigHelper.isAppOpenAdEnabled()
                || !VelvoTraDirector.shouldShowAd(this, AdType.AppOpen, getScene())
                || !shouldShowAppOpenAds()) {
            gDebug.d("onFailedToShowAppOpenAds");
            onFailedToShowAppOpenAds();
            return;
        }

        tryToShowAppOpenAd();
        gDebug.d("Begin to show app open ads");
    }

    protected boolean shouldShowAppOpenAds() {
        return true;
    }

    private void tryToShowAppOpenAd() {
        gDebug.d("tryToShowAppOpenAd");

        long startMs = SystemClock.elapsedRealtime();
        new Thread(() -> {
            // Polls every 200 ms; with the default limit of 8000 that is about 40 checks before
            // giving up.
            while (!Ads.getInstance().isAppOpenAdReady() && !isDestroyed()) {
                if (SystemClock.elapsedRealtime() - startMs < getAppOpenAdsLoadDurationMaxLimit()) {
                    gDebug.d("wait for 200 and check again");
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; polling continues until the ad is ready,
                        // the time runs out or the activity is destroyed.
                        gDebug.e(e);
                    }
                } else {
                    gDebug.d("wait timeout");
                    // Posted to the main thread because the failure hook finishes the activity or
                    // does other UI work.
                    mHandler.post(this::onFailedToShowAppOpenAds);
                    return;
                }
            }

            // A destroyed activity stops polling, so it neither shows the ad nor moves on.
            if (isDestroyed()) {
                return;
            }
            gDebug.d("App open is ready, begin to show");
            // Showing needs this activity on the main thread, so it is posted rather than called
            // from the polling thread.
            mHandler.post(() -> Ads.getInstance().showAppOpenAd(this, getScene(), new AdsManager.AdCallback() {
                @Override
                public void onAdFailedToShow() {
                    gDebug.e("Fail to show app open ad");

                    if (!isFinishing()) {
                        onFailedToShowAppOpenAds();
                    }
                }

                @Override
                public void onAdShowed() {
                    gDebug.d("App open ad showed");

                    // This flag lets onResume decide whether to wait for a missing close callback.
                    mHasShownAd = true;
                }

                @Override
                public void onAdClosed() {
                    gDebug.d("on app open ad closed");
                    triggerAppOpenAdCloseCallbackIfNeeded();
                }
            }));
        }).start();
    }

    private void triggerAppOpenAdCloseCallbackIfNeeded() {
        // Checked together with isFinishing, since the default hook finishes the activity and a
        // second call would finish it again and report the close twice.
        if (!isFinishing() && !mIsOnAdClosedCallbackCalled) {
            onAppOpenAdsClosed();
            mIsOnAdClosedCallbackCalled = true;

            VelvoTraDirector.reportAppOpenClose();
        } else {
            gDebug.d("finishing or has called mIsOnAdClosedCallbackCalled, dont' call again");
        }
    }

    @Override
    public void onBackPressed() {
        // Avoid backPress by user
    }
}
