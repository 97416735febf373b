package ads.debug;

import config.ConfigKey;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdDirector;

import app.core.ThinkLog;
import app.presenter.Presenter;
import app.remoteconfig.RemoteConfigManager;
import app.ui4.BaseThemedActivity;

/**
 * A base {@link android.app.Activity} for showing AppOpen Ads.
 * This Activity will check the UMP consent, and then decide to show advertisement.
 *
 */
public abstract class BaseAppOpenLandingActivity<P extends Presenter> extends BaseThemedActivity<P> {

    private static final ThinkLog gDebug = new ThinkLog("BaseAppOpenLandingActivity");
    private boolean mIsWaitForRemoteConfigReady;
    private boolean mIsTryingToShowAppOpenAd;
    private boolean mHasShownAd;
    private boolean mIsOnAdClosedCallbackCalled;
    private Handler mHandler;
    private boolean mIsHandingUMP = false;

    /**
     * Finishes the current Activity without a transition animation.
     */
    public void nextAction() {
        // Passing 0, 0 after finish suppresses the exit animation.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * By default, this function will invoke <code>{@link #nextAction()}</code> directly whenever the app open ads is closed.
     * You may override this function to customize your "next action" logic.
     */
    public void onAppOpenAdsClosed() {
        nextAction();
    }

    /**
     * By default, this function will invoke <code>{@link #nextAction()}</code> directly whenever failed to load or show app open ads.
     * You may override this function to customize your "next action" logic.
     */
    public void onFailedToShowAppOpenAds() {
        nextAction();
    }

    /**
     * Checks the UMP consent information.
     *
     * @return true if UMP handling was started
     */
    private boolean handleUMP() {
        if (!shouldHandleUMP()) {
            gDebug.logDebugMessage("Should not handle UMP by sub class's shouldHandleUMP override, class: " + getClass().getSimpleName());
            return false;
        }

        gDebug.logDebugMessage("start handling UMP");
        // While this is true, onResume will not start the ad flow, because the consent step has
        // not finished.
        mIsHandingUMP = true;

        AdDirector.handleUmp(this, this::handleUmpComplete);
        return true;
    }

    /** The consent (UMP) flow finished (for the shared consent callback). */
    public static void callHandleUmpComplete(BaseAppOpenLandingActivity activity) {
        activity.handleUmpComplete();
    }

    private void handleUmpComplete() {
        gDebug.logDebugMessage("Handle UMP complete");
        mIsHandingUMP = false;
        // If paused here, the flow is left to onResume. mIsTryingToShowAppOpenAd is still false
        // and UMP is no longer pending, so it will call showAppOpenAdOrNot.
        if (!isPaused()) {
            showAppOpenAdOrNot();
        }

        onCompleteHandlingUMP();
    }

    public void onCompleteHandlingUMP() {
        // Override in sub class
    }

    /**
     * Whether the landing activity need to handle UMP. Sub class could override this flag
     *
     * @return true: need handle UMP
     */
    public boolean shouldHandleUMP() {
        return true;
    }

    public void willHandleUmpAndShowAppOpen() {
        // Do nothing by default
    }

    /**
     * Retrieves the scene.
     *
     * @return The scene.
     */
    public abstract String getScene();

    /**
     * Gets load duration limit of "AppOpen" ad, if exceeded, will not show ad.
     *
     * @return load duration limit in millis.
     */
    public long getAppOpenAdsLoadDurationMaxLimit() {
        RemoteConfigManager instance = RemoteConfigManager.getInstance();
        ConfigKey key = instance.buildKeyWithPrefix("ads", "LoadAppOpenAdDuration");
        // Falls back to 8 * 1000 = 8000 ms when the remote value is absent.
        return instance.getTime(key, 8 * 1000);
    }

    /**
     * Determine whether can show app open ads.
     *
     * @return True will show app open ads while landing this page; otherwise false will not trigger to show app open ads process.
     */
    public boolean shouldShowAppOpenAds() {
        return true;
    }

    /**
     * Whether need to wait remote config fetch completed, return true means that check RemoteConfig using
     * <code>{@link #showAppOpenAdOrNot} </code> after RemoteConfig fetch completed
     *
     * @return True will wait remote config fetch. False will not wait.
     */
    public boolean shouldWaitRemoteConfigReady() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bound to the main looper, so posts from the polling thread run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        // The listener is only registered while waiting. Removing it keeps onReady from reaching a
        // destroyed activity.
        if (mIsWaitForRemoteConfigReady) {
            RemoteConfigManager instance = RemoteConfigManager.getInstance();
            synchronized (instance.listeners) {
                instance.listeners.remove(mRemoteConfigInitObserver);
            }
        }
        // What the polling thread has posted (the show, its timeout, the failure) is dropped with
        // the activity, for example when it is recreated on rotation.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        gDebug.logDebugMessage("onPause");
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        gDebug.logDebugMessage("onPostCreate");

        // A subclass may already have finished the activity, for example in onCreate, so the
        // landing flow is skipped.
        if (isFinishing()) {
            // Do nothing
            return;
        }

        if (shouldWaitRemoteConfigReady() && !RemoteConfigManager.getInstance().ready) {
            // RemoteConfig is not ready, wait for ready
            gDebug.logDebugMessage("Wait for remote config ready");
            mIsWaitForRemoteConfigReady = true;

            RemoteConfigManager.getInstance().addListener(mRemoteConfigInitObserver);
        } else {
            // Handle UMP and then show App Open AD
            willHandleUmpAndShowAppOpen();
            handleUMP();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        gDebug.logDebugMessage("onResume");
        // Until remote config is ready, onResume does nothing. The listener's onReady continues
        // the flow.
        if (mIsWaitForRemoteConfigReady) {
            // Waiting for RemoteConfig fetch completed
            gDebug.logDebugMessage("mIsWaitForRemoteConfigReady is true, do nothing");
            return;
        }

        if (!mIsTryingToShowAppOpenAd) {
            if (!mIsHandingUMP) {
                gDebug.logDebugMessage("onResume, showAppOpenAdOrNot");
                showAppOpenAdOrNot();
            } else {
                gDebug.logDebugMessage("onResume, waiting handling UMP ready");
            }
        } else {
            gDebug.logDebugMessage("Has try to show app open ad");
            if (mHasShownAd) {
                // Wait two seconds and check ad close callback
                gDebug.logDebugMessage("HasShownAd, wait 2s to check if ad close callback is called.");

                // Back from a shown ad, onAdClosed may not arrive. After 2 seconds the close
                // callback is forced, and the flag check keeps it to a single call.
                new Handler().postDelayed(this::closeAdIfNotCalled, 2000);
            } else {
                gDebug.logDebugMessage("onResume, Do nothing. ");
            }
        }
    }

    /**
     * Decides from remote config, the ad director and the sub class whether to try showing the AppOpen Ad.
     */
    public void showAppOpenAdOrNot() {
        gDebug.logDebugMessage("showAppOpenAdOrNot");
        // Set before the decision, so a later onResume never starts the flow a second time,
        // whichever branch is taken.
        mIsTryingToShowAppOpenAd = true;

        RemoteConfigManager instance = RemoteConfigManager.getInstance();
        ConfigKey key = instance.buildKeyWithPrefix("ads", "IsAppOpenAdEnabled");
        boolean isEnabled = instance.getBoolean(key, true);

        if (isEnabled
                && AdDirector.canShowAd(this, AdType.AppOpen, getScene())
                && shouldShowAppOpenAds()
        ) {
            tryToShowAppOpenAd();
            gDebug.logDebugMessage("Begin to show app open ads");
        } else {
            gDebug.logDebugMessage("onFailedToShowAppOpenAds");
            onFailedToShowAppOpenAds();
        }
    }

    /**
     * It will start a new Thread and check every 200ms, until the Ad is ready, timeout or the
     * activity is destroyed.
     */
    private void tryToShowAppOpenAd() {
        gDebug.logDebugMessage("tryToShowAppOpenAd");
        long startCheckTime = SystemClock.elapsedRealtime();
        new Thread(() -> waitAppOpenAdReady(startCheckTime)).start();
    }

    /**
     * Polls until the AppOpen Ad is ready, the load duration limit has passed or the activity is
     * destroyed.
     */
    private void waitAppOpenAdReady(long startCheckTime) {
        // Runs on a background thread, so every result goes back to the main thread through
        // mHandler. The limit is read again on each pass. With the default 8000 ms and 200 ms
        // sleeps, that is about 40 checks before giving up.
        while (true) {
            // A destroyed activity stops polling, so it neither shows the ad nor moves on.
            if (isDestroyed()) {
                return;
            }
            AdsManager.AdPresenter ad = AdsManager.getInstance().appOpenAd;
            boolean isAdReady = ad != null && ad.isReady();
            if (isAdReady) {
                gDebug.logDebugMessage("App open is ready, begin to show");
                mHandler.post(this::showAppOpenAdInternal);
                // If onAdShowed has not fired 2 seconds after the show request, onAdShowTimeout
                // decides the outcome. A paused activity means the ad covered it, so the ad counts
                // as shown; otherwise the flow moves to the failure path.
                mHandler.postDelayed(this::onAdShowTimeout, 2000);
                return;
            }

            // Give up once the load duration limit is reached
            long elapsedTime = SystemClock.elapsedRealtime() - startCheckTime;
            if (elapsedTime >= getAppOpenAdsLoadDurationMaxLimit()) {
                break;
            }

            gDebug.logDebugMessage(String.format("wait for 200 and check again"));

            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                gDebug.logError(null, e);
            }
        }

        gDebug.logDebugMessage(String.format("wait timeout"));
        mHandler.post(this::onFailedToShowAppOpenAds);
    }

    public boolean isHandingUMP() {
        return mIsHandingUMP;
    }

    private void showAppOpenAdInternal() {
        AdsManager instance = AdsManager.getInstance();
        String scene = getScene();
        AdsManager.AdCallback callback = new AdsManager.AdCallback() {
            @Override
            public void onAdClosed() {
                gDebug.logDebugMessage("on app open ad closed");
                triggerAppOpenAdCloseCallbackIfNeeded();
            }


            @Override
            public void onAdFailedToShow() {
                gDebug.logError("Fail to show app open ad", null);
                // Skipped while finishing, so the next action is not triggered again after the
                // activity is already leaving.
                if (!isFinishing()) {
                    onFailedToShowAppOpenAds();
                }
            }

            @Override
            public void onAdShowed() {
                gDebug.logDebugMessage("App open ad showed");
                mHasShownAd = true;
            }
        };
        if (instance.config != null) {
            AdsManager.AppOpenAd2 presenter = instance.appOpenAd;
            if (presenter != null) {
                presenter.showAd(BaseAppOpenLandingActivity.this, scene, callback);
                return;
            }
        }
        // With no config or no presenter, this is treated as a show failure, so the next action
        // still runs.
        callback.onAdFailedToShow();
    }

    private void triggerAppOpenAdCloseCallbackIfNeeded() {
        // The flag is set after the callback, so onAppOpenAdsClosed runs at most once, whether
        // onAdClosed or closeAdIfNotCalled gets here first.
        if (!isFinishing() && !mIsOnAdClosedCallbackCalled) {
            onAppOpenAdsClosed();
            mIsOnAdClosedCallbackCalled = true;
        } else {
            gDebug.logDebugMessage("finishing or has called mIsOnAdClosedCallbackCalled, dont' call again");
        }
    }

    /**
     * Back is ignored so the user cannot leave while consent or the ad is pending.
     */
    @Override
    public void onBackPressed() {
        // Do nothing, disable the back button.
    }

    // Continues the landing flow once remote config is ready
    private final RemoteConfigManager.ReadyRefreshListener mRemoteConfigInitObserver
            = new RemoteConfigManager.ReadyRefreshListener() {
        @Override
        public void onReady() {
            gDebug.logDebugMessage("Remote config is ready");
            mIsWaitForRemoteConfigReady = false;
            RemoteConfigManager instance = RemoteConfigManager.getInstance();
            // The listener removes itself, so onReady acts only once for this activity. The lock
            // matches the one used in onDestroy.
            synchronized (instance.listeners) {
                instance.listeners.remove(this);
            }
            willHandleUmpAndShowAppOpen();
            // When the subclass opts out of UMP, show directly. If paused, onResume handles it
            // instead.
            if (!handleUMP() && !isPaused()) {
                showAppOpenAdOrNot();
            }
        }

        @Override
        public void onRefresh() {
            // Do nothing
        }
    };

    private void onAdShowTimeout() {
        if (!mHasShownAd) {
            gDebug.logError("onAdShowed not called after 2s when try to show app open ad.", null);
            if (isPaused()) {
                gDebug.logDebugMessage("Current activity is paused, assume the ad shown");
                mHasShownAd = true;
            } else {
                gDebug.logDebugMessage("Current activity not paused, assume ad failed to show");
                if (!isFinishing()) {
                    onFailedToShowAppOpenAds();
                }
            }
        }
    }

    /**
     * The delayed task that ActionRunnable kind 0 runs: the two-second close-callback check that
     * onResume also posts after a shown ad.
     */
    public static void onDelayedTask(BaseAppOpenLandingActivity activity) {
        activity.closeAdIfNotCalled();
    }

    private void closeAdIfNotCalled() {
        if (!isFinishing() && !mIsOnAdClosedCallbackCalled) {
            gDebug.logDebugMessage("mHasShownAd is true, ad close callback didn't call." +
                    "Force triggerAppOpenAdCloseCallback");
            triggerAppOpenAdCloseCallbackIfNeeded();
        }
    }

    public boolean hasShownAd() {
        return mHasShownAd;
    }
}
