/*
 * A short splash screen that reports an app-open ad event under the scene "O_AppBackToFront". Its
 * overrides tell BaseAppOpenLandingActivity whether such an ad may be shown and how long to wait
 * for it to load.
 */
package xyz.fenvaria.messenger.activity;

import android.os.Bundle;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import app.account.ProRestoreChecker;
import app.common2.AppPrefs;
import app.remoteconfig.RemoteConfigManager;

import ads.debug.BaseAppOpenLandingActivity;
import app.presenter.Presenter;

import xyz.fenvaria.messenger.R;

public class InsideLandingActivity extends BaseAppOpenLandingActivity<Presenter> {

    @Override
    public long getAppOpenAdsLoadDurationMaxLimit() {
        final RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        // The wait limit comes from remote config, with 3 * 1000 = 3000 ms passed as the default.
        return remoteConfigManager.getTime(remoteConfigManager.buildKey("app_InsideBackToFrontAppOpenDuration"), 3 * 1000L);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inside_landing_splash);

        // Reported once per onCreate, so a recreated activity reports the event again.
        AdsManager.getInstance().notifyAdEvent(AdType.AppOpen, getScene());
    }

    @Override
    public void onFailedToShowAppOpenAds() {
        super.onFailedToShowAppOpenAds();

        AdsManager.getInstance().notifyAdEventWithExtra(AdType.AppOpen, getScene(), "failed_to_show");
    }

    @Override
    public String getScene() {
        return "O_AppBackToFront";
    }

    @Override
    public boolean shouldShowAppOpenAds() {
        // Four gates run in order: not a first launch, the remote switch on (default true), an
        // app-open ad already loaded, and no active pro restore. The first gate that fails returns
        // false. Example: launchTimes 0 returns false without reading remote config.
        final int launchTimes = AppPrefs.getLaunchTimes(getApplicationContext());
        if (launchTimes > 0) {
            RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
            boolean debugIsShowAppOpenAds = remoteConfigManager.getBoolean(remoteConfigManager.buildKey("app_IsShowAdsOpenAds"), true);
            if (!debugIsShowAppOpenAds) {
                return false;
            }

            AdsManager.AdPresenter appOpenAd = AdsManager.getInstance().appOpenAd;
            // The presenter may not exist yet, so null counts as not ready.
            boolean appOpenAdReady = appOpenAd != null && appOpenAd.isReady();
            if (!appOpenAdReady) {
                return false;
            }


            ProRestoreChecker instance = ProRestoreChecker.getInstance(this);
            return !instance.isProRestoreActive();
        }
        return false;
    }
}
