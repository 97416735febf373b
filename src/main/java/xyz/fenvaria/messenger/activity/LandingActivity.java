/*
 * A start-up splash that decides when to leave for the main page and forwards the launching intent
 * to it. The base class drives the app-open ad and calls back onAppOpenAdsClosed or
 * onFailedToShowAppOpenAds. After a close while isHandingUMP() is true, it waits one second and
 * then polls every 200 ms. It stops when remote config reports a positive version id and ads are
 * ready or the user is licensed, or when a remote maximum wait runs out. mCurrentIntent, set in
 * onCreate and replaced in onNewIntent, decides both the ad wait limit and which action and extras
 * are copied forward.
 */
package xyz.fenvaria.messenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.Objects;

import xyz.fenvaria.messenger.R;

import ads.debug.BaseAppOpenLandingActivity;
import app.presenter.Presenter;

import app.ads3.InterstitialAdHelper;
import app.common2.AppPrefs;
import app.license.LicenseManager;
import app.remoteconfig.RemoteConfigManager;

import app.core.AppGlobals;

public class LandingActivity extends BaseAppOpenLandingActivity<Presenter> {
    /**
     * The delay before the first readiness check, and also the default maximum wait when the
     * remote key gives no value.
     */
    private static final long DELAY_TIME = 1 * 1000L;

    /**
     * Not final: onCreate overwrites both from remote config. Because they are static, the values
     * are shared by every instance until the next onCreate.
     */
    private static long BACK_START_MAIN_PAGE_DELAY = 3 * 1000L;
    private static long NOTIFICATION_START_MAIN_PAGE_DELAY = 2 * 1000L;

    private Intent mCurrentIntent = null;
    private CountDownTimer mWaitCountDownTimer = null;
    /**
     * Makes the delayed check start at most once; it is never reset, so the check runs once per
     * activity instance.
     */
    private boolean mHasStartCheck;

    private void checkFirebaseAndAdsThenStartNext() {
        if (mHasStartCheck) {
            return;
        }

        mHasStartCheck = true;

        // A Handler built without a Looper argument binds to the calling thread's looper, so the
        // check runs on that thread after DELAY_TIME.
        new Handler().postDelayed(this::checkFirebaseAndAdsThenStart, DELAY_TIME);
    }

    private boolean checkIsJumpIntent() {
        if (mCurrentIntent == null) return false;

        String action = mCurrentIntent.getAction();
        // The four custom jump actions match ignoring case, but ACTION_MAIN must match exactly. A
        // launcher start with ACTION_MAIN therefore also counts as a jump intent.
        return "action_jump_create".equalsIgnoreCase(action)
                || "action_jump_main".equalsIgnoreCase(action)
                || "action_jump_toolbar_setting".equalsIgnoreCase(action)
                || "action_jump_mode".equalsIgnoreCase(action)
                || Objects.equals(action, Intent.ACTION_MAIN);
    }

    private boolean isFirebaseRemoteRefreshed() {
        final RemoteConfigManager instance = RemoteConfigManager.getInstance();
        String versionId = instance.getVersionId();
        if (versionId == null) return false;

        // A version id of 0 or less counts as not yet refreshed.
        return Integer.parseInt(versionId) > 0;
    }

    private boolean adsHasReadyOrIsPro() {
        final LicenseManager licenseManager = LicenseManager.getInstance();
        // A licensed user never waits for ads.
        boolean licensed = licenseManager.isLicensed();
        if (licensed) {
            return true;
        }

        final RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        final boolean needWaitInterstitialLoad = remoteConfigManager.getBoolean(remoteConfigManager.buildKey("app_NeedWaitInterstitialLoad"), false);
        // With the remote switch off (its default), only ad SDK initialization is needed. With it
        // on, an interstitial must also be loaded.
        if (!needWaitInterstitialLoad) {
            return AdsManager.getInstance().initialized;
        } else {
            return AdsManager.getInstance().initialized && InterstitialAdHelper.isAdReady();
        }
    }

    private void checkFirebaseAndAdsThenStart() {
        boolean isFirebaseRemoteRefreshed = isFirebaseRemoteRefreshed();
        // Checked once up front so that an already ready state opens the main page at once without
        // creating a timer.
        if (isFirebaseRemoteRefreshed && adsHasReadyOrIsPro()) {
            startNextActivityAndFinish();
        } else {
            // Firebase fetch and Ads not finished, waiting fetch done
            final RemoteConfigManager instance = RemoteConfigManager.getInstance();
            final long waitingTime = instance.getTime(instance.buildKey("app_LandingWaitMaxTime"), DELAY_TIME);
            // Polls every 200 ms. If readiness never arrives, onFinish opens the main page anyway,
            // so the splash never waits past waitingTime; for example, 1000 ms by default.
            mWaitCountDownTimer = new CountDownTimer(waitingTime, 200L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isFirebaseRemoteRefreshed() && adsHasReadyOrIsPro()) {
                        // cancel() comes first so that onFinish cannot open the main page a second
                        // time.
                        cancel();
                        startNextActivityAndFinish();
                    }
                }

                @Override
                public void onFinish() {
                    startNextActivityAndFinish();
                }
            };
            mWaitCountDownTimer.start();
        }
    }

    private Intent prepareNextIntent(Intent nextIntent) {
        // Only jump intents forward their action and all their extras; any other launch opens the
        // main page with a plain intent.
        if (checkIsJumpIntent()) {
            if (mCurrentIntent != null) {
                nextIntent.setAction(mCurrentIntent.getAction());
                nextIntent.putExtras(mCurrentIntent);

                Log.d("Conversation List", "startNextActivityAndFinish " + nextIntent.getLongExtra("conversation_id", -1));
            }
        }

        Log.d("Conversation List", "startNextActivityAndFinish " + nextIntent.getLongExtra("conversation_id", -1));
        return nextIntent;
    }

    private void startNextActivityAndFinish() {
        // The main page class comes from the app-wide config callback, so the destination is
        // whatever activity that callback returns.
        Class mainPageClass = AppGlobals.getConfig().getCallback().getMainPageClass();
        Intent nextActivityIntent = new Intent(this, mainPageClass);
        Intent intent = prepareNextIntent(nextActivityIntent);
        startActivity(intent);
        // finish() removes the splash, so going back from the main page does not return here.
        finish();
    }

    @Override
    public long getAppOpenAdsLoadDurationMaxLimit() {
        // Example: a jump intent waits NOTIFICATION_START_MAIN_PAGE_DELAY, 3000 ms after onCreate
        // unless remote config changes it. Otherwise a returning user (launchTimes > 0) waits
        // BACK_START_MAIN_PAGE_DELAY, and a first launch uses the base class limit.
        if (checkIsJumpIntent()) {
            return NOTIFICATION_START_MAIN_PAGE_DELAY;
        } else {
            final int launchTimes = AppPrefs.getLaunchTimes(this);
            if (launchTimes > 0) {
                return BACK_START_MAIN_PAGE_DELAY;
            } else {
                return super.getAppOpenAdsLoadDurationMaxLimit();
            }
        }
    }

    @Override
    public void onAppOpenAdsClosed() {
        // Without UMP handling the main page opens at once; otherwise it goes through the delayed
        // readiness check.
        if (!isHandingUMP()) {
            startNextActivityAndFinish();
        } else {
            checkFirebaseAndAdsThenStartNext();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored so that checkIsJumpIntent and prepareNextIntent read the launching intent.
        mCurrentIntent = getIntent();

        setContentView(R.layout.activity_splash);

        // The status bar is drawn white with dark icons, so the icons stay readable against it.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white, getTheme()));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        final RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        // Set only after super.onCreate returns. Until then the fields hold their last values,
        // initially 3000 ms for the back delay and 2000 ms for the notification delay.
        NOTIFICATION_START_MAIN_PAGE_DELAY = remoteConfigManager.getTime(remoteConfigManager.buildKey("app_NotificationAppOpenDuration"), 3 * 1000L);
        BACK_START_MAIN_PAGE_DELAY = remoteConfigManager.getTime(remoteConfigManager.buildKey("app_BackToFrontAppOpenDuration"), 3 * 1000L);

        AdsManager.getInstance().notifyAdEvent(AdType.AppOpen, getScene());
    }

    @Override
    public void onFailedToShowAppOpenAds() {
        // Unlike onAppOpenAdsClosed, this path never waits for remote config or ad readiness.
        AdsManager.getInstance().notifyAdEventWithExtra(AdType.AppOpen, getScene(), "failed_to_show");
        startNextActivityAndFinish();
    }

    @Override
    public String getScene() {
        return "O_AppStart";
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Only mCurrentIntent is replaced; forwarding reads this field, not getIntent().
        mCurrentIntent = intent;
    }

    @Override
    public boolean shouldHandleUMP() {
        // A first launch (launchTimes 0) skips UMP handling.
        int launchTimes = AppPrefs.getLaunchTimes(this);
        return launchTimes > 0;
    }

    @Override
    public boolean shouldShowAppOpenAds() {
        // Allows an app-open ad only for a returning, unlicensed user while the remote switch
        // (default true) is on. Whether an ad is already loaded is not checked here.
        final int launchTimes = AppPrefs.getLaunchTimes(getApplicationContext());
        if (launchTimes > 0) {
            final RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
            final boolean debugIsShowAppOpenAds = remoteConfigManager.getBoolean(remoteConfigManager.buildKey("app_IsShowLandingAdsOpenAds"), true);
            if (!debugIsShowAppOpenAds) {
                return false;
            }

            final LicenseManager licenseManager = LicenseManager.getInstance();
            return !licenseManager.isLicensed();
        }
        return false;
    }
}
