/*
 * Connects the ad stack to the application lifecycle through static state on AdDirector,
 * AdsManager and other singletons. onCreate stores the application and a unit-id host on
 * AdDirector and starts a background task. onRemoteConfigReady runs the one-time setup: it picks a
 * mediation, builds the ad core, restores the eCPM segment and attaches the revenue and director
 * listeners. AdDirector.adsInitialized guards this setup, and onRemoteConfigRefreshed needs it set
 * before it re-applies config. A license change event loads ads once setup has run and the app is
 * not licensed.
 */
package xyz.fenvaria.messenger.application;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.appcompat.app.w_2;

import app.admob.AdmobMediation;
import app.ads.segment.AdSegment;
import app.ads.segment.AdSegmentsConfigParser;
import app.ads.segment.AdSegmentsController;
import app.core.ThinkLog;

import com.velvotra.core.AdCore;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsManager;
import com.velvotra.core.BackToFrontAppOpenAdController;
import com.velvotra.director.AdDirector;
import com.velvotra.director.AdLoadGuard;
import com.velvotra.director.AdsDirectorListener;
import com.velvotra.director.AdsForegroundListener;
import com.velvotra.director.AdsLifecycleWatcher;
import com.velvotra.director.AdsNetworkChangeReceiver;
import com.velvotra.director.AdsStateHolder;

import app.core.AppGlobals;

import prefs.AdSegmentPrefs;

import license.LicenseStatusChangedEvent;

import java.util.HashSet;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mediation.PinyinConverter;

import ads.AdMediation;
import ads2.ActivityTracker;
import ads2.AdsConfig;
import ads2.DispatchRunnable;
import ads2.ModelFileLoader;

import com.velvotra.director.AdConfigHost;

import ads.debug.AdsUnitIdsConfig;

import app.license.LicenseManager;

import app.revenue.AdEventTracker;
import app.revenue.AdRevenueDispatcher;

public class AdsAppDelegate implements ApplicationDelegate {

    private static final ThinkLog gDebug = new ThinkLog("AdsAppDelegate");

    /**
     * Set only in onCreate; the license handler treats null as "onCreate has not run yet" and
     * ignores events until then.
     */
    public Context mContext;

    public AdsAppDelegate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Application application) {
        mContext = application;

        // The host reads unit ids from AppGlobals.mConfig when asked, not now. It throws if the
        // config has not been set by then.
        AdDirector.AdsHost adsHost = new AdDirector.AdsHost() {
            @Override
            public AdsUnitIdsConfig getAdsUnitIdsConfig() {
                if (AppGlobals.mConfig == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mConfig");
                    throw null;
                }
                return AppGlobals.mConfig.getCallback().getAdsUnitIdsConfig();
            }
        };
        // These statics are the link to the later callbacks: onRemoteConfigReady reads
        // AdDirector.application rather than its own parameter, so onCreate must run first.
        AdDirector.application = application;
        AdDirector.adsHost = adsHost;
        if (AdDirector.umpHandledTag != null) {
            throw null;
        }
        // Hands the application to a DispatchRunnable on AsyncTask's background executor, so that
        // work stays off the main thread.
        AsyncTask.execute(new DispatchRunnable(application, null, 1));
    }

    /**
     * Loads ads only when all four hold: onCreate has run, the license is not active, AdsManager
     * has been initialized, and ActivityTracker holds an activity; in every other case the event
     * is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLicenseStatusChangedEvent(LicenseStatusChangedEvent e) {
        if (mContext != null) {
            LicenseManager licenseManager = LicenseManager.getInstance();
            if (!licenseManager.isLicensed()) {
                AdsManager adsManager = AdsManager.getInstance();
                if (adsManager.initialized) {
                    if (ActivityTracker.getInstance().heldActivity != null) {
                        adsManager.loadAds();
                    }
                }
            }
        }
    }

    @Override
    public void onRemoteConfigReady(Application application) {
        gDebug.logDebugMessage("==> onRemoteConfigReady");
        ThinkLog logger = AdDirector.logger;
        logger.logDebugMessage("onRemoteConfigReady");
        // adsInitialized is set only on the last line of this method, so a second call returns
        // here and the setup below runs at most once per process.
        if (AdDirector.adsInitialized) return;
        logger.logDebugMessage("doSetupAd");
        Application app = AdDirector.application;
        AdsManager adsManager = AdsManager.getInstance();
        AdMediation adMediation = null;
        // If AdsManager was already initialized elsewhere, this whole block is skipped and
        // initMediation stays null, which later makes every refresh cancel its config update; the
        // lifecycle watcher and scene lists after the block still run.
        if (!adsManager.initialized) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registered on the application context, so the receiver stays active for the life of
            // the process.
            app.registerReceiver(new AdsNetworkChangeReceiver(), intentFilter);
            AdLoadGuard adLoadGuard = new AdLoadGuard(app);
            AdsUnitIdsConfig resolveUnitIds = AdDirector.resolveUnitIds(app);
            String mediation = AdDirector.mediationOf(resolveUnitIds);
            w_2.e("Mediation: ", mediation, logger);
            AdDirector.initMediation = mediation;
            // The match ignores case, so "max" or "MAX" selects PinyinConverter; any other value
            // selects AdmobMediation.
            if (mediation.equalsIgnoreCase("max")) {
                adMediation = new PinyinConverter();
                logger.logDebugMessage("Set Max as mediation");
            } else {
                adMediation = new AdmobMediation();
                logger.logDebugMessage("Set Admob as mediation");
            }
            logger.logDebugMessage("Init with ad units: " + resolveUnitIds);
            // The flag defaults to false when the "ad_config" preferences or the
            // "is_ad_log_enabled" key are absent.
            SharedPreferences sharedPreferences = app.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
            boolean adLogEnabled = false;
            if (sharedPreferences != null) {
                adLogEnabled = sharedPreferences.getBoolean("is_ad_log_enabled", false);
            }
            adsManager.logEnabled = adLogEnabled;
            // On first setup adLoader is usually still null because the core is only created
            // further down, so here the flag only lands in adsManager.logEnabled; createCore below
            // is not given it.
            AdCore adCore = adsManager.adLoader;
            if (adCore != null) {
                adCore.setVerboseLogging(adLogEnabled);
            }
            // One boolean from isTestAdsEnabled feeds both adsManager.personalized and the core's
            // test mode.
            boolean consentStatus = AdConfigHost.isTestAdsEnabled(app);
            adsManager.personalized = consentStatus;
            AdCore adCore2 = adsManager.adLoader;
            if (adCore2 != null) {
                adCore2.setTestMode(consentStatus);
            }
            AdsConfig buildAdConfig = AdDirector.buildAdConfig(resolveUnitIds);
            // context, listener, state and config must all be set before loadSavedSegment or
            // state.reset run, since both branches below use the context and state.
            AdSegmentsController adsSegmentsController = AdSegmentsController.getInstance();
            AdDirector.SegmentChangeListener segmentChangeListener = new AdDirector.SegmentChangeListener(app);
            Objects.requireNonNull(adsSegmentsController);
            adsSegmentsController.context = app.getApplicationContext();
            adsSegmentsController.listener = segmentChangeListener;
            adsSegmentsController.state = new AdSegmentsController.SegmentState(app);
            adsSegmentsController.config = AdSegmentsConfigParser.loadSegments();
            AdSegmentsController.logger.logDebugMessage("==> setup, EcpmSegmentConfig, mode: " + adsSegmentsController.config.mode + ", mediation: " + adsSegmentsController.config.mediation + ", segments: " + adsSegmentsController.config.getSegments().size());
            adsManager.addListener(adsSegmentsController.impressionListener);
            AdSegment savedSegment = null;
            // With segments enabled, the saved segment is restored; otherwise the current segment,
            // its stored name and the segment state are all cleared, and applySegment receives
            // null.
            if (adsSegmentsController.config.isEnabled()) {
                savedSegment = adsSegmentsController.loadSavedSegment();
            } else {
                adsSegmentsController.currentSegment = null;
                AdSegmentPrefs.setSegmentName(adsSegmentsController.context, null);
                adsSegmentsController.state.reset(adsSegmentsController.context);
            }
            AdsConfig applySegment = AdDirector.applySegment(buildAdConfig, savedSegment);
            Objects.requireNonNull(adsManager);
            com.velvotra.core.AdsManager.log.logDebugMessage("==> setup, " + applySegment);
            // The core and ad format objects are created only once; on a later pass with
            // sdkInitialized already true, the config built above is not assigned to adsManager.
            if (!adsManager.sdkInitialized) {
                adsManager.config = applySegment;
                // The core gets the manager's listener list, and every ad format below is taken
                // from this same core, so all of them use the mediation chosen above.
                AdCore createCore = adMediation.createCore(app, adsManager.listeners);
                adsManager.adLoader = createCore;
                com.velvotra.core.AdsManager.log.logDebugMessage("Use mediation: " + createCore.getName());
                adsManager.configProvider = adLoadGuard;
                adsManager.application = app;
                adsManager.interstitialAd = createCore.getInterstitialAd();
                adsManager.rewardedAd = createCore.getRewardedAd();
                adsManager.rewardedInterstitialAd = createCore.getRewardedInterstitialAd();
                adsManager.nativeAd = createCore.getNativeAd();
                adsManager.bannerAd = createCore.getBannerAdFactory();
                adsManager.appOpenAd = createCore.getAppOpenAd();
                BackToFrontAppOpenAdController backToFrontAppOpenAdController = BackToFrontAppOpenAdController.getInstance();
                Objects.requireNonNull(backToFrontAppOpenAdController);
                // The app-open controller is registered twice, for activity callbacks and for app
                // state changes, so it sees both activity switches and foreground/background
                // transitions.
                app.registerActivityLifecycleCallbacks(backToFrontAppOpenAdController);
                AdsAppStateController.getInstance().listeners.add(backToFrontAppOpenAdController);
                BackToFrontAppOpenAdController.getInstance().listener = new ModelFileLoader(adsManager);
                // sdkInitialized is set before initializeIfNeeded is called.
                adsManager.sdkInitialized = true;
                adsManager.initializeIfNeeded();
            }
            // Double-checked creation under the class lock makes one AdEventTracker even if two
            // threads get here together.
            if (AdEventTracker.instance == null) {
                synchronized (AdEventTracker.class) {
                    if (AdEventTracker.instance == null) {
                        AdEventTracker.instance = new AdEventTracker();
                    }
                }
            }
            AdEventTracker adEventTracker = AdEventTracker.instance;
            Objects.requireNonNull(adEventTracker);
            // The tracker needs the context, a new dispatcher and the manager before its listener
            // is added, since the listener may fire on the next ad event.
            adEventTracker.context = app.getApplicationContext();
            adEventTracker.dispatcher = new AdRevenueDispatcher();
            adEventTracker.velvoTraConfig = adsManager;
            adsManager.addListener(adEventTracker.eventListener);
            AdsManager.getInstance().addListener(new AdsDirectorListener(app));
        }
        // Runs on the first call even when the setup block was skipped.
        AdsStateHolder.lifecycleWatcher = new AdsLifecycleWatcher(AdDirector.application);
        AdsAppStateController adsAppStateController = AdsAppStateController.getInstance();
        AdsForegroundListener adsForegroundListener = new AdsForegroundListener();
        adsAppStateController.listeners.add(adsForegroundListener);
        // Rebuilds the app-open lists and the disabled and interval-excluded scene sets from the
        // current remote config.
        AdDirector.initAppOpenLists();
        AdDirector.refreshDisabledScenes();
        AdDirector.refreshIntervalExcludeScenes();
        AdDirector.adsInitialized = true;
    }

    @Override
    public void onRemoteConfigRefreshed(Application application) {
        gDebug.logDebugMessage("==> onRemoteConfigRefreshed");
        ThinkLog logger = AdDirector.logger;
        logger.logDebugMessage("onRemoteConfigRefreshed");
        // Refreshes that arrive before onRemoteConfigReady has finished are dropped.
        if (!AdDirector.adsInitialized) {
            logger.logDebugMessage("Ad not init, skip this refresh");
            return;
        }
        AdsUnitIdsConfig resolveUnitIds = AdDirector.resolveUnitIds(application);
        // initMediation was recorded during setup; for example "max" at init and "MAX" now still
        // refresh, but "max" then "admob" cancels the update and keeps the core built at setup.
        String initMediation = AdDirector.initMediation;
        // A new config with no mediation set counts as admob, as at init. Either way, the scene
        // lists below still refresh.
        if (initMediation != null && initMediation.equalsIgnoreCase(AdDirector.mediationOf(resolveUnitIds))) {
            logger.logDebugMessage("Refresh ads config, new config: " + resolveUnitIds);
            AdSegmentsController adsSegmentsController = AdSegmentsController.getInstance();
            Objects.requireNonNull(adsSegmentsController);
            // Only the segment config is reloaded; the context, listener and state set during
            // setup are reused.
            adsSegmentsController.config = AdSegmentsConfigParser.loadSegments();
            AdSegmentsController.logger.logDebugMessage("==> onRemoteConfigRefresh, EcpmSegmentConfig, mode: " + adsSegmentsController.config.mode + ", mediation: " + adsSegmentsController.config.mediation + ", segments: " + adsSegmentsController.config.getSegments().size());
            AdSegment adSegment = null;
            if (adsSegmentsController.config.isEnabled()) {
                adSegment = adsSegmentsController.loadSavedSegment();
            } else {
                adsSegmentsController.currentSegment = null;
                AdSegmentPrefs.setSegmentName(adsSegmentsController.context, null);
                adsSegmentsController.state.reset(adsSegmentsController.context);
            }
            // Unlike setup, which assigns adsManager.config directly, a refresh goes through
            // setConfig.
            AdsManager.getInstance().setConfig(AdDirector.applySegment(AdDirector.buildAdConfig(resolveUnitIds), adSegment));
        } else {
            logger.logWarning("Mediation not equals with initMediation, cancel refresh ad config", null);
        }
        // Scene lists refresh even when the config update above was cancelled.
        AdDirector.initAppOpenLists();
        AdDirector.refreshDisabledScenes();
        logger.logDebugMessage("Disabled Scenes Count after remote config refresh:" + ((HashSet) AdDirector.disabledScenes).size());
        AdDirector.refreshIntervalExcludeScenes();
    }

    /**
     * No ad-specific upgrade handling; only the interface default runs.
     */
    @Override
    public void onUpgrade(Application application, int oldVersion, int newVersion) {
        ApplicationDelegate.super.onUpgrade(application, oldVersion, newVersion);
    }
}
