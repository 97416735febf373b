/*
 * Adapts the AppLovin MAX SDK to the AdCore interface. The constructor builds one provider per ad
 * format, and the getters hand out those same instances. initialize starts the SDK and polls it
 * until it reports ready or five seconds pass. Mute and backup-ad settings can be changed at any
 * time. Before the SDK is ready they are only stored in fields, and notifySdkInitialized applies
 * them once sdkInitialized turns true. Privacy, test-device and logging settings go straight to
 * the AppLovin and Google Mobile Ads SDKs.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.appcompat.app.w_2;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdCore;
import com.velvotra.core.AdsManager;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ads2.AdsConfig;
import ads2.AdsUtils;
import app.core.ThinkLog;
import ads.debug.TaskRunner;
import task.dispatch.DispatchTask;

public class MaxAdapter2 implements AdCore {
    public static final ThinkLog LOG = ThinkLog.forClass(MaxAdapter2.class);
    /**
     * Application context, so the adapter keeps no reference to the Activity or other Context
     * passed to the constructor.
     */
    public final Context appContext;
    public final MaxInterstitialAdProvider bannerManager;
    public final AdConfig adConfig;
    public final BannerAdProvider appOpenManager;
    public final AppOpenAdProvider debugConfig;
    /**
     * Requested backup-ads state; disableBackupAds reads it to decide between setting and clearing
     * the extra parameter.
     */
    public boolean debugBackupAdsDisabled;
    /**
     * Elapsed-realtime stamp taken in initialize and used only to log latency; it stays zero until
     * initialize runs.
     */
    public long initStartTime;
    /**
     * Bound to the main looper, so whichever task the init poll posts runs on the main thread.
     */
    public final Handler mainHandler;
    /**
     * Stored mute flag, pushed to the SDK settings at once when already initialized, otherwise on
     * initialization.
     */
    public boolean muted;
    public final MaxNativeAdProvider nativeManager;
    public final MaxRewardedAdProvider rewardedManager;
    public final MaxRewardedInterstitialAdProvider interstitialManager;
    /**
     * Set only in notifySdkInitialized; decides whether setMuted and setBackupAdsDisabled touch
     * the SDK immediately or just store the value.
     */
    public boolean sdkInitialized;

    /**
     * The latency is measured from the time stored in initialize. The callback is told after the
     * settings have been applied.
     */
    public static void notifySdkInitialized(MaxAdapter2 maxAdapter, AdCore.AdCallback adCallback) {
        LOG.logDebugMessage(android.support.v4.media.c.k("==> onSdkInitialized, latency: ")
                .append(SystemClock.elapsedRealtime() - maxAdapter.initStartTime)
                .append("ms, AppLovinSdk.initialized: ")
                .append(AppLovinSdk.getInstance(maxAdapter.appContext).isInitialized())
                .toString());
        maxAdapter.sdkInitialized = true;
        // Only a true flag is pushed here; a false flag leaves the SDK's own mute setting as it
        // was.
        if (maxAdapter.muted) {
            AppLovinSdk.getInstance(maxAdapter.appContext).getSettings().setMuted(maxAdapter.muted);
        }
        // Only a true flag triggers disableBackupAds here; clearing the parameter happens through
        // setBackupAdsDisabled(false) after initialization.
        if (maxAdapter.debugBackupAdsDisabled) {
            maxAdapter.disableBackupAds();
        }
        // The caller hears of readiness only after the stored mute and backup settings have been
        // applied.
        adCallback.onInitialized();
    }

    /**
     * Starts with every flag false and initStartTime zero. Each provider gets adConfig. The
     * rewarded-interstitial provider also gets the application context, while BannerAdProvider and
     * AppOpenAdProvider get the context as passed in.
     */
    public MaxAdapter2(Context context, AdConfig adConfig) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.initStartTime = 0L;
        this.sdkInitialized = false;
        this.muted = false;
        this.debugBackupAdsDisabled = false;
        this.appContext = context.getApplicationContext();
        this.adConfig = adConfig;
        this.bannerManager = new MaxInterstitialAdProvider(adConfig);
        this.rewardedManager = new MaxRewardedAdProvider(adConfig);
        this.interstitialManager = new MaxRewardedInterstitialAdProvider(this.appContext, adConfig);
        this.nativeManager = new MaxNativeAdProvider(adConfig);
        this.appOpenManager = new BannerAdProvider(context, adConfig);
        this.debugConfig = new AppOpenAdProvider(context, adConfig);
    }

    @Override
    public String getName() {
        return "max";
    }

    @Override
    public void initialize(String appKey, AdCore.AdCallback initCallback) {
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(appKey, this.appContext).setMediationProvider("max").build();

        LOG.logDebugMessage("Max do initialize");
        // Stamped before the SDK call so the logged latency includes the SDK's own start-up.
        this.initStartTime = SystemClock.elapsedRealtime();

        AppLovinSdk sdk = AppLovinSdk.getInstance(this.appContext);
        // With a null listener there is no completion callback, so readiness is found only by the
        // polling timer below.
        sdk.initialize(initConfig, null);

        // Polls the SDK state every 200 ms for at most 5 seconds.
        new CountDownTimer(5000L, 200L) {
            @Override
            public void onFinish() {
                // Reached only when no tick saw the SDK ready, because cancel() in onTick stops
                // the timer first; it posts DispatchTask with code 3 without checking the SDK
                // state again.
                MaxAdapter2.this.mainHandler.post(new DispatchTask(MaxAdapter2.this, initCallback, 3));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // For example, if the SDK reports ready at about 1.2 s, the tick near that time
                // cancels the timer and posts TaskRunner with code 1, so the finish task is not
                // posted.
                if (AppLovinSdk.getInstance(MaxAdapter2.this.appContext).isInitialized()) {
                    cancel();
                    MaxAdapter2.this.mainHandler.post(new TaskRunner(MaxAdapter2.this, initCallback, 1));
                }
            }
        }.start();
    }

    @Override
    public void setTestMode(boolean testMode) {
        RequestConfiguration requestConfiguration;
        if (testMode) {
            // In test mode the hashed Android ID becomes the only test device; otherwise an empty
            // configuration replaces any earlier device list.
            String androidId = AdsUtils.getHashedAndroidId(this.appContext);
            List<String> deviceList = Collections.singletonList(androidId);
            requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(deviceList).build();
        } else {
            requestConfiguration = new RequestConfiguration.Builder().build();
        }
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    @Override
    public void grantPrivacyConsent() {
        // Grants consent and clears the do-not-sell flag together, both stored against the
        // application context.
        AppLovinPrivacySettings.setHasUserConsent(true, this.appContext);
        AppLovinPrivacySettings.setDoNotSell(false, this.appContext);
    }

    @Override
    public void setVerboseLogging(boolean verboseLogEnabled) {
        // Applied at once, whether or not the SDK has finished initializing.
        AppLovinSdk.getInstance(this.appContext).getSettings().setVerboseLogging(verboseLogEnabled);
    }

    @Override
    public void setMuted(boolean enabled) {
        this.muted = enabled;
        // Before initialization the value waits in the field for notifySdkInitialized.
        if (this.sdkInitialized) {
            AppLovinSdk.getInstance(this.appContext).getSettings().setMuted(this.muted);
        }
    }

    @Override
    public void showMediationDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    @Override
    public void setBackupAdsDisabled(boolean disabled) {
        this.debugBackupAdsDisabled = disabled;
        // Calling this with false after initialization removes the extra parameter again through
        // disableBackupAds.
        if (this.sdkInitialized) {
            disableBackupAds();
        }
    }

    /**
     * Each getter returns the provider built in the constructor, so callers share one instance per
     * format; only createNativeAdPresenter makes a new object on each call.
     */
    @Override
    public AdsManager.InterstitialAd2 getInterstitialAd() {
        return this.bannerManager;
    }

    @Override
    public AdsManager.BannerAdFactory getBannerAdFactory() {
        return this.appOpenManager;
    }

    @Override
    public AdsManager.RewardedAd2 getRewardedAd() {
        return this.rewardedManager;
    }

    @Override
    public AdsManager.RewardedInterstitialAd2 getRewardedInterstitialAd() {
        return this.interstitialManager;
    }

    @Override
    public AdsManager.AppOpenAd2 getAppOpenAd() {
        return this.debugConfig;
    }

    @Override
    public AdsManager.NativeAdDisplay getNativeAd() {
        return this.nativeManager;
    }

    @Override
    public AdsManager.BaseNativeAdPresenter<?, ?, ?> createNativeAdPresenter() {
        return new MaxNativeAdPresenter(this.adConfig);
    }

    /**
     * Syncs the disable_b2b_ad_unit_ids extra parameter with debugBackupAdsDisabled. When the flag
     * is false it clears the parameter. Otherwise it sets the parameter to the non-empty
     * interstitial and rewarded unit ids from the AdsManager config.
     */
    public final void disableBackupAds() {
        if (!this.debugBackupAdsDisabled) {
            AppLovinSdkSettings sdkSettings = AppLovinSdk.getInstance(this.appContext).getSettings();
            Map<String, String> extraParameters = sdkSettings.getExtraParameters();
            // Only an existing entry is removed, by setting it to null; with no entry the settings
            // are left untouched.
            if (extraParameters.containsKey("disable_b2b_ad_unit_ids")) {
                sdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", null);
            }
            return;
        }
        AdsConfig config = AdsManager.getInstance().config;
        // Without a config, or further down without any non-empty unit id, the method returns and
        // leaves any earlier parameter value in place.
        if (config == null) {
            return;
        }
        List<String> unitIds = new ArrayList<>();
        if (!TextUtils.isEmpty(config.interstitialAdUnitId)) {
            unitIds.add(config.interstitialAdUnitId);
        }
        if (!TextUtils.isEmpty(config.rewardedAdUnitId)) {
            unitIds.add(config.rewardedAdUnitId);
        }
        if (unitIds.isEmpty()) {
            return;
        }
        // Joins the ids with commas and no trailing comma. Interstitial "A1" and rewarded "B2"
        // give "A1,B2", and an empty rewarded id gives just "A1".
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = unitIds.iterator();
        if (iterator.hasNext()) {
            while (true) {
                builder.append(iterator.next());
                if (!iterator.hasNext()) {
                    break;
                }
                builder.append(',');
            }
        }
        String unitStr = builder.toString();
        w_2.e("Disable backup ads loading, unitStr: ", unitStr, LOG);
        AppLovinSdk.getInstance(this.appContext).getSettings().setExtraParameter("disable_b2b_ad_unit_ids", unitStr);
    }
}
