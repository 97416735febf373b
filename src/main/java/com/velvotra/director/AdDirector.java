/*
 * Central static hub for ad setup: it chooses which ad unit ids to use, turns them into an
 * AdsConfig for AdsManager, and decides whether a given ad type may be shown for a scene. Ids flow
 * from resolveUnitIds through buildAdConfig and, when a segment is active, through applySegment.
 * refreshAdConfig or SegmentChangeListener then hand the result to AdsManager. canShowAd reads
 * shared static state: the scene sets kept by the refresh methods, the last-shown timestamps, and
 * intervals from remote config. handleUmp and getConsentInfo start the consent flow and report its
 * state. adsHost has to be set first, since several methods call Objects.requireNonNull on it.
 */
package com.velvotra.director;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;

import app.account.ProRestoreChecker;

import ads2.ActivityTracker;
import ads2.AdsConfig;
import ads2.DispatchRunnable;

import ads.debug.AdsUnitIdsConfig;
import ads.debug.InvalidTrafficPrevention;
import ads.debug.TaskRunner;


import analytics.Analytics;

import app.consent.ConsentCallback;
import app.consent.UmpConsentHelper;


import app.core.ThinkLog;

import app.remoteconfig.ConfigResult;
import app.remoteconfig.RemoteConfigManager;

import app.ads.segment.AdSegment;
import app.ads.segment.AdSegmentsController;

import app.service.AppUtils;
import adtargeting.AdUnitIdsProvider;

import xyz.fenvaria.messenger.activity.InsideLandingActivity;
import xyz.fenvaria.messenger.application.AdsAppDelegate;
import xyz.fenvaria.messenger.shared.activity.QuickMessagePopupActivity;

public class AdDirector {
    public static final ThinkLog logger = new ThinkLog("VelvoTraDirector");

    public static String initMediation;
    /**
     * Used by canShowAd and AdLoadGuard.canLoad to get the ProRestoreChecker instance, in place of
     * the context they are passed, so it has to be assigned before the first check.
     */
    public static Application application;

    public static volatile boolean adsInitialized;

    /**
     * Scene names from remote config for which canShowAd refuses every ad, unless the
     * is_all_scene_enabled preference is set; refreshDisabledScenes rebuilds it wholesale.
     */
    @NonNull
    public static final Set<String> disabledScenes = new HashSet<>();
    /**
     * Scenes whose interstitials skip only the global InterstitialInterval check in canShowAd; the
     * per-scene and app-open intervals still apply to them. refreshIntervalExcludeScenes rebuilds
     * it.
     */
    @NonNull
    public static final Set<String> intervalExcludeScenes = new HashSet<>();

    /**
     * Times of the last interstitial and the last app open ad on the SystemClock.elapsedRealtime
     * clock, since canShowAd subtracts them from that clock; 0 means none yet and turns off the
     * related interval checks.
     */
    public static long lastInterstitialTime = 0L;
    public static long lastAppOpenTime = 0L;
    public static CountDownTimer adTimer;
    /** The advertising id, stored once it is fetched (task.dispatch.DispatchTask case 2). */
    public static volatile String gaid;
    /**
     * Per-scene last-shown interstitial times on the elapsedRealtime clock, read by canShowAd for
     * the InterstitialIntervalByScene check; a missing or non-positive entry means no limit for
     * that scene.
     */
    @NonNull
    public final static Map<String, Long> lastSceneShownTime = new HashMap<>();
    /**
     * Same role as lastSceneShownTime, but for app open ads, checked against
     * AppOpenIntervalByScene.
     */
    @NonNull
    public final static Map<String, Long> lastSceneAppOpenTime = new HashMap<>();

    /**
     * Activity class names filled by initAppOpenLists; the blacklist gets one built-in entry plus
     * the remote ones, while the whitelist gets only remote ones.
     */
    public final static Set<String> appOpenWhitelist = new HashSet<>();
    public final static Set<String> appOpenBlacklist = new HashSet<>();
    public final static InvalidTrafficPrevention adRequestState = new InvalidTrafficPrevention();
    /**
     * UmpCallback sets one of these when a consent flow starts (first when ads cannot be requested
     * yet, update when the status is Required). Its onComplete clears the flag after tracking the
     * matching completion event, so each start event pairs with one completion event.
     */
    public static volatile boolean firstUmpHandling;
    public static volatile boolean updateUmpHandling;
    /**
     * When non-null, handleUmp runs the consent task inline on the calling thread instead of
     * dispatching it through AsyncTask.
     */
    public static String umpHandledTag;
    /**
     * Supplies the built-in unit ids that resolveUnitIds falls back to; buildAdConfig,
     * applySegment and initAppOpenLists throw a NullPointerException while it is unset.
     */
    public static AdsHost adsHost;

    /**
     * Builds an AdsManager config from resolved unit ids plus three remote config values in the
     * ads group. The back-to activity is always InsideLandingActivity and background loading is
     * always off here; applySegment keeps whatever the base config holds for both.
     */
    public static AdsConfig buildAdConfig(AdsUnitIdsConfig unitIds) {
        String mediationAppId = unitIds.mediationAppId;
        String interstitialAdUnitId = unitIds.interstitial;
        String nativeAdUnitId = unitIds.nativeAd;
        String rewardedAdUnitId = unitIds.rewarded;
        String rewardedInterstitialAdUnitId = unitIds.rewardedInterstitial;
        String bannerInUnitId = unitIds.banner;
        Map<String, String> bannerUnitIdMap = unitIds.bannerOfScene;
        Objects.requireNonNull(adsHost);
        String appOpenUnitId = unitIds.appOpen;
        String[] appOpenAdmobFallbackBackupUnitIds = unitIds.appOpenAdmobFallback;
        String appOpenAdmobFallBackUnitId = null;
        // Serialises the fallback ids into a JSON array string, e.g. ids id1 and id2 become
        // ["id1","id2"]; a null or empty array leaves the fallback null.
        if (appOpenAdmobFallbackBackupUnitIds != null && appOpenAdmobFallbackBackupUnitIds.length > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String id : appOpenAdmobFallbackBackupUnitIds) {
                jsonArray.put(id);
            }
            appOpenAdmobFallBackUnitId = jsonArray.toString();
        }
        boolean appOpenAdmobAlwaysFallback = unitIds.appOpenAdmobAlwaysFallback;
        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        String groupName = "ads";
        long retryInterval = configManager.getTime(
                configManager.buildKeyWithPrefix(groupName, "RetryInterval"),
                500L);
        // A zero or negative remote value is replaced by the same 500 default used for a missing
        // key, so the config always carries a positive retry interval.
        if (retryInterval <= 0) {
            retryInterval = 500L;
        }

        Class<? extends Activity> backToActivityClass = InsideLandingActivity.class;
        boolean mute = false;

        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        mute = remoteConfigManager.getBoolean(
                remoteConfigManager.buildKeyWithPrefix("ads", "IsMuteEnabled"),
                false);

        RemoteConfigManager configObject = RemoteConfigManager.getInstance();
        boolean disableBackupAdLoading = configObject.getBoolean(
                configObject.buildKeyWithPrefix("ads", "DisableBackupAdLoading"),
                false);
        return new AdsConfig(
                interstitialAdUnitId,
                rewardedAdUnitId,
                nativeAdUnitId,
                bannerInUnitId,
                appOpenUnitId,
                appOpenAdmobFallBackUnitId,
                appOpenAdmobAlwaysFallback,
                backToActivityClass,
                rewardedInterstitialAdUnitId,
                false,
                retryInterval,
                mute,
                disableBackupAdLoading,
                bannerUnitIdMap,
                mediationAppId
        );
    }

    /** The config's mediation; a missing one counts as admob. */
    public static String mediationOf(@NonNull AdsUnitIdsConfig adsUnitIdsConfig) {
        return adsUnitIdsConfig.mediation == null ? "admob" : adsUnitIdsConfig.mediation;
    }

    /**
     * Refreshes only when the mediation matches the one used at init, ignoring case; a missing one
     * counts as admob. A null initMediation blocks every refresh.
     */
    public static void refreshAdConfig(@NonNull AdsUnitIdsConfig adParamUnitIds) {
        if (initMediation == null || !initMediation.equalsIgnoreCase(mediationOf(adParamUnitIds))) {
            logger.logWarning("Mediation not equals with initMediation, cancel refresh ad config", null);
            return;
        }

        AdsConfig newAdConfig = AdDirector.buildAdConfig(adParamUnitIds);
        AdsConfig oldConfig = AdsManager.getInstance().config;

        // Relies on AdsConfig equality, so an unchanged setup does not reset AdsManager's config.
        if (newAdConfig.equals(oldConfig)) {
            logger.logDebugMessage("New ads config equals with the old one, no need to refresh");
            return;
        }

        AdsManager.getInstance().setConfig(newAdConfig);
        logger.logDebugMessage("Refresh ads config, new config: " + newAdConfig);
    }

    /**
     * Takes unit ids from the first source that gives a non-null config. In order: the
     * VpnUserUnitIds remote value (only when VpnUserSpecificUnitIdsEnabled is on and a mobile
     * network connection is reported), region ids for the device country, build channel ids, the
     * UnitIds remote value, adsHost's built-in ids, and finally an empty config. The result is
     * therefore never null, which the mediation checks below rely on. It is then adjusted in place
     * for test mode or a missing max app id.
     */
    public static AdsUnitIdsConfig resolveUnitIds(Context context) {
        // Check is VPN user
        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        boolean needVpnUserUnitIds = configManager.getBoolean(
                configManager.buildKeyWithPrefix("ads", "VpnUserSpecificUnitIdsEnabled"),
                false);
        AdsUnitIdsConfig unitIds = null;
        if (needVpnUserUnitIds && AppUtils.isMobileNetworkConnected(context)) {
            logger.logDebugMessage("Use vpn remote config");
            ConfigResult vpnUserUnitIds = configManager.loadValue(
                    configManager.buildKeyWithPrefix("ads", "VpnUserUnitIds"),
                    null
            );
            unitIds = vpnUserUnitIds == null ? null : AdsUnitIdsConfig.parse(vpnUserUnitIds);
        }

        if (unitIds == null) {
            // Check region
            String countryCode = AppUtils.getCountryCode(context);
            unitIds = AdUnitIdsProvider.getUnitIds("RegionUnitIds", countryCode);
            if (unitIds != null) {
                logger.logDebugMessage("Get unit ids by the region:" + countryCode);
            } else {
                Objects.requireNonNull(adsHost);
                String buildChannel = null;
                unitIds = AdUnitIdsProvider.getUnitIds("BuildChannelUnitIds", buildChannel);
                if (unitIds != null) {
                    logger.logDebugMessage("Get unit ids by the build channel:" + buildChannel);
                } else {
                    // Use remote config
                    ConfigResult unitIdsConfig = configManager.loadValue(
                            configManager.buildKeyWithPrefix("ads", "UnitIds"),
                            null
                    );
                    AdsUnitIdsConfig remoteUnitIds = unitIdsConfig == null ? null : AdsUnitIdsConfig.parse(
                            unitIdsConfig);
                    if (remoteUnitIds != null) {
                        unitIds = remoteUnitIds;
                    } else {
                        unitIds = adsHost.getAdsUnitIdsConfig();
                    }

                    if (unitIds == null) {
                        unitIds = new AdsUnitIdsConfig();
                    }
                }
            }
        }

        boolean isDebug = AdConfigHost.isTestAdsEnabled(context);
        boolean isTestMode = false;
        // Test ids apply only when test ads are enabled and the mediation is exactly "admob";
        // unlike mediationOf, a null mediation does not count as admob here, so such a config
        // keeps its own ids.
        if (isDebug && Objects.equals(unitIds.mediation, "admob")) {
            isTestMode = true;
        }
        if (isTestMode) {
            logger.logDebugMessage("Use test admob unit ids");
            // Native and interstitial each get one of two ids picked at random on every call, so
            // repeated resolves can differ and refreshAdConfig may then see a changed config. App
            // open is written as a one-element JSON array string.
            unitIds.nativeAd = new Random().nextBoolean() ? "ca-app-pub-3940256099942544/1044960115" : "ca-app-pub-3940256099942544/2247696110";
            unitIds.interstitial = new Random().nextBoolean() ? "ca-app-pub-3940256099942544/1033173712" : "ca-app-pub-3940256099942544/8691691433";
            unitIds.rewarded = "ca-app-pub-3940256099942544/5224354917";
            unitIds.rewardedInterstitial = "ca-app-pub-3940256099942544/5354046379";
            unitIds.banner = "ca-app-pub-3940256099942544/2014213617";
            unitIds.appOpen = "[\"ca-app-pub-3940256099942544/9257395921\"]";
        } else if (Objects.equals(unitIds.mediation, "max")
                && TextUtils.isEmpty(unitIds.mediationAppId)) {
            // A max config lacking its mediation app id borrows the one from the built-in config,
            // but only when that config is also max and has a non-empty id; otherwise the id stays
            // empty.
            AdsUnitIdsConfig buildInAdsIds = adsHost.getAdsUnitIdsConfig();
            if (buildInAdsIds != null
                    && Objects.equals(buildInAdsIds.mediation, "max")
                    && !TextUtils.isEmpty(buildInAdsIds.mediationAppId)
            ) {
                unitIds.mediationAppId = buildInAdsIds.mediationAppId;
            }
        }
        return unitIds;
    }

    /**
     * Records the activity as the held activity only when none is held yet, so an earlier one is
     * not replaced; the setHeldActivity log line is written either way. The consent task then runs
     * inline or on the AsyncTask executor, depending on umpHandledTag.
     */
    public static void handleUmp(Activity activity, ConsentCallback callback) {
        logger.logDebugMessage("handleUmp, activity:" + activity.getClass().getSimpleName());
        Objects.requireNonNull(AdsManager.getInstance());
        AdsManager.log.logDebugMessage("setHeldActivity, heldActivity: " + activity.getClass().getSimpleName());
        if (ActivityTracker.getInstance().heldActivity == null) {
            ActivityTracker.getInstance().heldActivity = activity;
        }

        Runnable runnable = new TaskRunner(activity, callback, 0);
        if (umpHandledTag != null) {
            runnable.run();
        } else {
            AsyncTask.execute(new DispatchRunnable(activity, runnable, 1));
        }
        logger.logDebugMessage("handleUmp");
    }

    /**
     * Snapshot of UMP state for analytics events: can_request_ads and is_form_available as
     * booleans, consent_status as the helper's status name, and privacy_option_status as a string.
     */
    public static Map getConsentInfo(Context context) {
        HashMap hashMap = new HashMap();
        hashMap.put("can_request_ads", UserMessagingPlatform.getConsentInformation(context).canRequestAds());
        hashMap.put("consent_status", UmpConsentHelper.getConsentStatus2(context).getName());
        hashMap.put("is_form_available", UserMessagingPlatform.getConsentInformation(context).isConsentFormAvailable());
        ConsentInformation.PrivacyOptionsRequirementStatus status = UserMessagingPlatform.getConsentInformation(context).getPrivacyOptionsRequirementStatus();
        String statusString = "Unknown";
        // Any status other than NOT_REQUIRED or REQUIRED, such as UNKNOWN, is reported as
        // "Unknown".
        if (status == ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED) {
            statusString = "NotRequired";
        } else if (status == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            statusString = "Required";

        }
        hashMap.put("privacy_option_status", statusString);
        return hashMap;
    }

    /**
     * Overlays a segment onto a base config. Interstitial, native, banner and the app open
     * settings come from the segment; rewarded ids, the banner scene map, the mediation app id and
     * the flags come from the base. Unlike buildAdConfig, the segment's app open fallback is
     * passed through as given, with no JSON conversion. A null segment returns the base config
     * object itself.
     */
    public static AdsConfig applySegment(AdsConfig originalAdsConfig, AdSegment adSegment) {
        if (adSegment == null) {
            return originalAdsConfig;
        }

        String mediationAppId = originalAdsConfig.mediationAppId;
        String interstitialAdUnitId = adSegment.interstitialAdUnitId;
        String nativeAdUnitId = adSegment.nativeAdUnitId;
        String rewardedAdUnitId = originalAdsConfig.rewardedAdUnitId;
        String rewardedInterstitialAdUnitId = originalAdsConfig.rewardedInterstitialAdUnitId;
        boolean backgroundLoading = originalAdsConfig.backgroundLoading;
        long retryInterval = originalAdsConfig.retryInterval;
        // Repeats buildAdConfig's clamp, so a non-positive interval in the base config still
        // becomes 500.
        if (retryInterval <= 0) {
            retryInterval = 500L;
        }
        boolean mute = originalAdsConfig.mute;
        boolean disableBackupAdLoading = originalAdsConfig.disableBackupAdLoading;
        String appOpenAdUnitId = adSegment.appOpenAdUnitId;
        String appOpenAdUnitIdAdmobFallback = adSegment.appOpenAdUnitIdAdmobFallback;
        boolean appOpenAdmobAlwaysFallback = adSegment.appOpenAdmobAlwaysFallback;
        String bannerAdUnitId = adSegment.bannerAdUnitId;
        Map<String, String> bannerAdSceneToUnitId = originalAdsConfig.bannerAdSceneToAdUnit;
        Objects.requireNonNull(adsHost);
        Class<? extends Activity> backToActivityClass = InsideLandingActivity.class;
        return new AdsConfig(
                interstitialAdUnitId,
                rewardedAdUnitId,
                nativeAdUnitId,
                bannerAdUnitId,
                appOpenAdUnitId,
                appOpenAdUnitIdAdmobFallback,
                appOpenAdmobAlwaysFallback,
                backToActivityClass,
                rewardedInterstitialAdUnitId,
                backgroundLoading,
                retryInterval,
                mute,
                disableBackupAdLoading,
                bannerAdSceneToUnitId,
                mediationAppId
        );
    }

    /**
     * Only adds and never clears, so calling it again keeps earlier entries and merges in new
     * remote ones; duplicate names collapse in the sets.
     */
    public static void initAppOpenLists() {
        // Add blacklist items from built-in
        Objects.requireNonNull(adsHost);
        String[] buildInAppOpenBlacklist = {QuickMessagePopupActivity.class.getName()};
        appOpenBlacklist.addAll(Arrays.asList(buildInAppOpenBlacklist));

        // Add whitelist items from remote config
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        String[] appOpenWhitelist = remoteConfigManager.getStringArray(
                remoteConfigManager.buildKeyWithPrefix("ads", "AppOpenAdWhitelist"),
                null);
        if (appOpenWhitelist != null) {
            // The local array shadows the field of the same name, so the field must be qualified
            // with the class name here.
            AdDirector.appOpenWhitelist.addAll(Arrays.asList(appOpenWhitelist));
        }

        // Add blacklist items from remote config
        String[] appOpenBlacklists = remoteConfigManager.getStringArray(
                remoteConfigManager.buildKeyWithPrefix("ads", "AppOpenAdBlacklist"),
                null);
        if (appOpenBlacklists != null) {
            appOpenBlacklist.addAll(Arrays.asList(appOpenBlacklists));
        }
    }

    public static void refreshDisabledScenes() {
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        String[] disabledNames = remoteConfigManager.getStringArray(
                remoteConfigManager.buildKeyWithPrefix("ads", "DisabledScenes"),
                null);
        // Clears before refilling, so a missing remote value leaves no scene disabled; unlike
        // initAppOpenLists, the set matches the latest config exactly.
        AdDirector.disabledScenes.clear();
        if (disabledNames != null) {
            AdDirector.disabledScenes.addAll(Arrays.asList(disabledNames));
        }
    }

    public static void refreshIntervalExcludeScenes() {
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        String[] excludeNames = remoteConfigManager.getStringArray(
                remoteConfigManager.buildKeyWithPrefix("ads", "InterstitialIntervalExcludeScenes"),
                null);
        // Same clear-and-refill rule as refreshDisabledScenes, applied to
        // InterstitialIntervalExcludeScenes.
        AdDirector.intervalExcludeScenes.clear();
        if (excludeNames != null) {
            AdDirector.intervalExcludeScenes.addAll(Arrays.asList(excludeNames));
        }
    }

    /**
     * Gates run in a fixed order and the first failing one returns false: the config host switch,
     * the IsAdEnabled remote flag, VpnDisableAds with a mobile connection, a disabled region, an
     * active pro restore, then the scene's disabled status. After those, the
     * is_always_show_ads_enabled preference returns true and skips every frequency and interval
     * check. Interstitials then face the frequency helper and three interval checks, app open ads
     * face two interval checks, and other ad types pass.
     */
    public static boolean canShowAd(Context context, AdType adType, @Nullable String scene) {
        if (!AdConfigHost.isAdsEnabled(context)) {
            return false;
        }

        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        String groupName = "ads";
        boolean isAdEnabled = remoteConfigManager.getBoolean(
                remoteConfigManager.buildKeyWithPrefix(groupName, "IsAdEnabled"),
                true);
        if (!isAdEnabled) {
            logger.logDebugMessage("Ad is not enabled by remote config globally, should not show");
            return false;
        }
        boolean vpnSnDisabledAds = remoteConfigManager.getBoolean(
                remoteConfigManager.buildKeyWithPrefix(groupName, "VpnDisableAds"),
                false);
        if (vpnSnDisabledAds && AppUtils.isMobileNetworkConnected(context)) {
            logger.logDebugMessage("Is vpn, should not show ad");
            return false;
        }
        final String countryCode = AppUtils.getCountryCode(context);
        boolean isDisabledRegion = AdUnitIdsProvider.isAdsDisabledForRegion(countryCode);

        if (isDisabledRegion) {
            logger.logDebugMessage("The ads is disable for the region, should not show ad. Region: " + countryCode);
            return false;
        }
        ProRestoreChecker restoreChecker = ProRestoreChecker.getInstance(application);

        if (restoreChecker.isProRestoreActive()) {
            return false;
        }

        boolean isAllSceneEnabled = false;
        // A null scene skips the disabled-scene check entirely; the is_all_scene_enabled
        // preference turns that check off for every scene.
        if (scene != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                isAllSceneEnabled = sharedPreferences.getBoolean("is_all_scene_enabled", false);
            }

            if (!isAllSceneEnabled) {
                Objects.requireNonNull(adsHost);
                if (disabledScenes.contains(scene)) {
                    return false;
                }
            }
        }

        boolean isAlwaysShowAdsEnable = false;
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                isAlwaysShowAdsEnable = sharedPreferences.getBoolean("is_always_show_ads_enabled", false);
            }

            // Placed after the global, region, pro restore and scene gates, so this preference
            // bypasses only the frequency and interval limits.
            if (isAlwaysShowAdsEnable) {
                return true;
            }
        }

        if (adType == AdType.Interstitial) {
            boolean isFrequencyAvailable = InterstitialFrequencyHelper.shouldShow();

            if (!isFrequencyAvailable) {
                logger.logDebugMessage("Interstitial frequency exceed, should not show");
                return false;
            }
        }

        if (scene != null) {
            Objects.requireNonNull(adsHost);
        }

        if (adType == AdType.Interstitial) {
            // Excluded scenes skip only this global interval; the scene and app-open intervals
            // below still apply to them.
            if (scene == null || !intervalExcludeScenes.contains(scene)) {
                boolean inGlobalInterstitialInterval = false;
                if (lastInterstitialTime > 0) {
                    long interstitialInterval = remoteConfigManager.getTime(
                            remoteConfigManager.buildKeyWithPrefix(groupName, "InterstitialInterval"),
                            0L);
                    if (interstitialInterval > 0) {
                        long nowTime = SystemClock.elapsedRealtime();
                        long period = nowTime - lastInterstitialTime;
                        // Example: last interstitial at 100000 with an interval of 30000. At
                        // 120000 the period is 20000 and the ad is blocked; at 131000 the period
                        // is 31000 and it passes. A zero or negative period counts as outside the
                        // interval.
                        if (period > 0 && period < interstitialInterval) {
                            logger.logDebugMessage("In global interstitial interval, should not show. Interval: "
                                    + interstitialInterval + ", Period: " + period);
                            inGlobalInterstitialInterval = true;
                        }
                    }
                }
                if (inGlobalInterstitialInterval) {
                    return false;
                }
            }

            if (scene != null) {
                Long sceneShownTime = lastSceneShownTime.get(scene);
                boolean inSceneInterstitialInterval = false;
                if (sceneShownTime != null && sceneShownTime > 0) {
                    ConfigResult interstitialIntervalByScene = remoteConfigManager.loadValue(
                            remoteConfigManager.buildKeyWithPrefix(groupName, "InterstitialIntervalByScene"),
                            null);
                    // The scene's own interval is looked up by scene name inside the
                    // InterstitialIntervalByScene value; a missing value or key gives 0, which
                    // means no limit.
                    long sceneInterval = interstitialIntervalByScene == null ?
                            0 : interstitialIntervalByScene.getTime(scene, 0);
                    if (sceneInterval > 0) {
                        long now = SystemClock.elapsedRealtime();
                        long period = now - sceneShownTime;
                        if (period > 0 && period < sceneInterval) {
                            logger.logDebugMessage("In scene interstitial interval. Scene Interval: " + sceneInterval + ", Period: " + period + ", Scene: " + scene);
                            inSceneInterstitialInterval = true;
                        }
                    }
                }
                if (inSceneInterstitialInterval) {
                    return false;
                }
            }

            boolean inAppOpenInterval = false;
            // Keeps an interstitial from following an app open ad too closely, measured from
            // lastAppOpenTime under the InterstitialIntervalBetweenAppOpen value.
            if (lastAppOpenTime > 0) {
                long interstitialIntervalBetweenAppOpen = remoteConfigManager.getTime(
                        remoteConfigManager.buildKeyWithPrefix(groupName, "InterstitialIntervalBetweenAppOpen"),
                        0L);
                if (interstitialIntervalBetweenAppOpen > 0) {
                    long nowTime = SystemClock.elapsedRealtime();
                    long period = nowTime - lastAppOpenTime;
                    if (period > 0 && period < interstitialIntervalBetweenAppOpen) {
                        logger.logDebugMessage("In interstitial and AppOpen interval. Interval: " + interstitialIntervalBetweenAppOpen + ", Period: " + period);
                        inAppOpenInterval = true;
                    }
                }
            }

            if (inAppOpenInterval) {
                return false;
            }
        } else if (adType == AdType.AppOpen) {
            // App open ads check the per-scene interval first, then the global AppOpenInterval
            // since the last app open ad in any scene.
            if (scene != null) {
                Long sceneShownTime = lastSceneAppOpenTime.get(scene);
                boolean inSceneAppOpenInterval = false;
                if (sceneShownTime != null && sceneShownTime > 0) {
                    ConfigResult appOpenIntervalByScene = remoteConfigManager.loadValue(
                            remoteConfigManager.buildKeyWithPrefix(groupName, "AppOpenIntervalByScene"),
                            null);
                    long sceneInterval = appOpenIntervalByScene == null
                            ? 0
                            : appOpenIntervalByScene.getTime(scene, 0);
                    if (sceneInterval > 0) {
                        long now = SystemClock.elapsedRealtime();
                        long period = now - sceneShownTime;
                        if (period > 0 && period < sceneInterval) {
                            logger.logDebugMessage("In scene app open interval. Scene Interval: " + sceneInterval + ", Period: " + period + ", Scene: " + scene);
                            inSceneAppOpenInterval = true;
                        }
                    }
                }

                if (inSceneAppOpenInterval) {
                    return false;
                }
            }

            boolean inAppOpenInterval = false;
            if (lastAppOpenTime > 0) {
                long appOpenInterval = remoteConfigManager.getTime(
                        remoteConfigManager.buildKeyWithPrefix(groupName, "AppOpenInterval"),
                        0L
                );
                if (appOpenInterval > 0) {
                    long nowTime = SystemClock.elapsedRealtime();
                    long period = nowTime - lastAppOpenTime;
                    if (period > 0 && period < appOpenInterval) {
                        logger.logDebugMessage("In app open interval, should not show. Interval: " + appOpenInterval + ", Period: " + period);
                        inAppOpenInterval = true;
                    }
                }
            }

            if (inAppOpenInterval) {
                return false;
            }
        }
        return true;
    }

    /**
     * The activity a background UMP request was started for; its consent snapshot is reported once
     * the request finishes, whether it succeeded or failed.
     */
    public static final class ActivityAdsLoader {
        public final Activity activity;

        public ActivityAdsLoader(Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * The message joins both values, e.g. "max" and "abc" give "Network Name: max, Credential:
     * abc".
     */
    public static class CredentialException extends Exception {
        public CredentialException(String mediationType, String credential) {
            super("Network Name: " + mediationType + ", Credential: " + credential);
        }
    }

    /**
     * Rebuilds the config from scratch on each segment change (resolve ids, build the base config,
     * overlay the new segment) instead of patching the current one, so leaving a segment, a null
     * new segment, restores the plain base config.
     */
    public static final class SegmentChangeListener implements AdSegmentsController.SegmentListener {

        public final Context context;

        public SegmentChangeListener(Context context) {
            this.context = context;
        }

        @Override
        public void onSegmentChanged(AdSegment oldAdSegment, AdSegment newAdSegment) {
            logger.logDebugMessage("==> onSegmentChanged, " + (oldAdSegment != null ? oldAdSegment.name : "Null") + " -> " + (newAdSegment != null ? newAdSegment.name : "Null"));
            AdsUnitIdsConfig adsUnitIdsConfig = AdDirector.resolveUnitIds(this.context);
            AdsConfig originalAdsConfig = AdDirector.buildAdConfig(adsUnitIdsConfig);
            AdsConfig adsConfig = applySegment(originalAdsConfig, newAdSegment);
            AdsManager.getInstance().setConfig(adsConfig);
            // Tracks th_ad_segment_enter with the new and previous segment names, or
            // th_ad_segment_exit when no segment applies; a null old segment is reported as
            // "Null". A toast names the change only when the config host enables it.
            if (newAdSegment != null) {
                Analytics analytics = Analytics.getInstance();
                Map<String, Object> enterSegmentParams = new HashMap<>();
                enterSegmentParams.put("name", newAdSegment.name);
                enterSegmentParams.put("from", oldAdSegment != null ? oldAdSegment.name : "Null");
                analytics.track("th_ad_segment_enter", enterSegmentParams);

                boolean showToast = AdConfigHost.isShowToastWhenShowAdEnabled(this.context);
                if (showToast) {
                    Toast.makeText(this.context, "Into AdSegment: " + newAdSegment.name, Toast.LENGTH_SHORT).show();
                }
            } else {
                Analytics analytics = Analytics.getInstance();
                Map<String, Object> exitSegmentParams = new HashMap<>();
                exitSegmentParams.put("from", oldAdSegment != null ? oldAdSegment.name : "Null");
                analytics.track("th_ad_segment_exit", exitSegmentParams);

                boolean showToast = AdConfigHost.isShowToastWhenShowAdEnabled(this.context);
                if (showToast) {
                    Toast.makeText(this.context, "Exit AdSegment", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Host-side source of built-in unit ids; resolveUnitIds falls back to it when no remote or
     * region ids exist, and takes the max app id from it.
     */
    public interface AdsHost {
        AdsUnitIdsConfig getAdsUnitIdsConfig();
    }

}
