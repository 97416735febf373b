/*
 * Reads the app's ad settings from the remote config group named by PREFIX_ADS and turns them into
 * typed values, each getter supplying its own default when a key is absent. Most getters are a
 * single lookup through AppRemoteConfigController.getInstance(). The rest walk a JSON object,
 * array or map to pick one entry, such as unit ids for a country, an interval for a scene or UMP
 * test data for one advertising id. Unit-id objects are handed to AdsUnitIdsConfig.parse, and
 * several getters return null when nothing applies, so callers must check for it. The class keeps
 * no state of its own and queries the controller on every call.
 */
package com.velvotra.director;

import ads.debug.UmpTestData;
import android.content.Context;
import android.text.TextUtils;

import com.velvotra.core.ump.AdsUmp;
import com.welvelix.common.remoteconfig.AppRemoteConfigController;
import com.welvelix.common.remoteconfig.ThJSONArray;
import com.welvelix.common.remoteconfig.ThJSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Parameter parser for VelvoTra.
 */
@SuppressWarnings("SpellCheckingInspection")
public class AdRemoteConfigHelper {

    /**
     * Group passed with every lookup in this class; the keys below are names within it.
     */
    private static final String PREFIX_ADS = "ads";

    private static final String KEY_IS_AD_ENABLED = "IsAdEnabled";

    private static final String KEY_HANDLE_UMP_ENABLED = "UmpEnabled";

    private static final String KEY_UMP_TEST = "UmpTest"; // Only for test

    /**
     * Holds one unit-id object for all users; the region and VPN-user keys hold objects that go
     * through the same AdsUnitIdsConfig.parse.
     */
    private static final String KEY_ADS_UNIT_IDS = "UnitIds";

    /**
     * Object whose keys each name one or more countries and whose values are unit-id objects; see
     * getRegionUnitIds for how a key is matched.
     */
    private static final String KEY_REGION_UNIT_IDS = "RegionUnitIds";

    private static final String KEY_VPN_USER_UNIT_IDS = "VpnUserUnitIds";

    private static final String KEY_RETRY_INTERVAL = "RetryInterval";

    private static final String KEY_IS_APP_OPEN_AD_ENABLED = "IsAppOpenAdEnabled";
    private static final String KEY_IS_APP_OPEN_AD_FOR_BACK_TO_FRONT_ENABLED = "IsAppOpenAdForBackToFrontEnabled";
    private static final String KEY_DISABLED_SCENES = "DisabledScenes";
    private static final String KEY_INTERSTITIAL_AD_SHOW_INTERVAL = "InterstitialInterval";
    private static final String KEY_INTERSTITIAL_AD_SHOW_INTERVAL_EXCLUDE_SCENES = "InterstitialIntervalExcludeScenes";
    private static final String KEY_INTERSTITIAL_AD_SHOW_INTERVAL_BETWEEN_APP_OPEN = "InterstitialIntervalBetweenAppOpen";
    private static final String KEY_INTERSTITIAL_AD_SHOW_INTERVAL_BY_SCENE = "InterstitialIntervalByScene";

    private static final String KEY_LOAD_APP_OPEN_AD_DURATION = "LoadAppOpenAdDuration";

    private static final String KEY_APP_OPEN_AD_WHITELIST = "AppOpenAdWhitelist";
    private static final String KEY_APP_OPEN_AD_BLACKLIST = "AppOpenAdBlacklist";

    private static final String KEY_DISABLE_ADS_REGION = "DisableAdsRegion";

    private static final String KEY_SHOW_LOADING_BEFORE_OPEN_INTERSTITIAL_AD = "ShowLoadingBeforeOpenInterstitialAd";
    private static final String KEY_SHOW_LOADING_BEFORE_OPEN_INTERSTITIAL_AD_BY_SCENE = "ShowLoadingBeforeOpenInterstitialAdByScene";

    private static final String KEY_MAX_INTERSTITIAL_SHOW_COUNT_PER_SESSION = "MaxInterstitialShowCountPerSession";
    private static final String KEY_INTERSTITIAL_UNIT_ID_AFTER_EXCEED_MAX_SHOW_COUNT = "InterstitialUnitIdAfterExceedMaxShow";

    private static final String KEY_VPN_USER_SPECIFIC_UNIT_IDS_ENABLED = "VpnUserSpecificUnitIdsEnabled";

    private static final String KEY_VPN_DISABLE_ADS_ENABLED = "VpnDisableAds";

    private static final String KEY_MUTE_ENABLED = "IsMuteEnabled";

    private static final String KEY_UMP_USE_LAST_CONSENT_STATUS_ENABLED = "UmpUseLastConsentStatusEnabled";

    private static final String TRACK_ADAPTER_CREDENTIALS_ENABLED = "TrackAdapterCredentialsEnabled";

    /**
     * Ads count as enabled unless the config sets this flag to false.
     */
    public static boolean isAdEnabled() {
        return AppRemoteConfigController.getInstance().getBoolean(PREFIX_ADS, KEY_IS_AD_ENABLED, true);
    }

    /**
     * Returns null when the key is absent; otherwise any field missing from the object is left
     * null by the parser.
     */
    public static AdsUnitIdsConfig getAdsUnitIdsConfig() {
        ThJSONObject jsonObject = AppRemoteConfigController.getInstance().getJsonObject(PREFIX_ADS, KEY_ADS_UNIT_IDS, null);
        if (jsonObject == null) {
            return null;
        }

        return AdsUnitIdsConfig.parse(jsonObject);
    }

    /**
     * Parsed the same way as getAdsUnitIdsConfig but from the VPN-user key; nothing here checks
     * isVpnUserSpecificUnitIdsEnabled, so callers decide when this set is used.
     */
    public static AdsUnitIdsConfig getVpnUserUnitIds() {
        ThJSONObject jsonObject = AppRemoteConfigController.getInstance().getJsonObject(PREFIX_ADS, KEY_VPN_USER_UNIT_IDS, null);
        if (jsonObject == null) {
            return null;
        }

        return AdsUnitIdsConfig.parse(jsonObject);
    }

    public static AdsUnitIdsConfig getRegionUnitIds(String countryCode) {
        // An empty or null code returns null before any config is read, since an empty string
        // would be contained in every key.
        if (TextUtils.isEmpty(countryCode)) {
            return null;
        }

        // RegionUnitIds content will like below
        // AEPUAKG_AE: {
        // mediation: "",
        // interstitial: "<interstitial unit id>",
        // native: "<native unit id>",
        // banner: "",
        // rewarded: "",
        // rewardedInterstitial: "",
        // 		appOpen: "<app open unit id>",
        // 			appOpenAdmobFallback: ["adc1", "adc2"]
        // },
        // ARGM: {
        // mediation: "<mediation app id>",
        // interstitial: "<interstitial unit id>",
        // native: "<native unit id>",
        // banner: "<banner unit id>",
        // rewarded: "<rewarded unit id>",
        // rewardedInterstitial: "",
        // 		appOpen: "<app open unit id>",
        // 			appOpenAdmobFallback: ["adc1", "adc2"]
        // }


        ThJSONObject regionUnitIdsJsonObject = AppRemoteConfigController.getInstance().getJsonObject(PREFIX_ADS, KEY_REGION_UNIT_IDS, null);
        if (regionUnitIdsJsonObject == null) {
            return null;
        }

        // Keys are visited in the iterator's order and the first match wins, so a code matched by
        // several keys takes whichever comes first.
        Iterator<String> regionKeyIterator = regionUnitIdsJsonObject.keys();
        while (regionKeyIterator.hasNext()) {
            String regionKey = regionKeyIterator.next();

            // A key matches when its upper-cased form contains the code anywhere, so one key can
            // list several countries: the code "AT" matches a key "de_at". The code itself is not
            // upper-cased, so "at" does not match that key.
            if (regionKey.toUpperCase().contains(countryCode)) {
                ThJSONObject regionIdsJsonObject = regionUnitIdsJsonObject.getJSONObject(regionKey);

                return AdsUnitIdsConfig.parse(regionIdsJsonObject);
            }
        }

        // No key contained the code, so the caller gets null.
        return null;
    }

    public static long getRetryInterval() {
        return AppRemoteConfigController.getInstance().getInterval(PREFIX_ADS, KEY_RETRY_INTERVAL, 500);
    }

    public static boolean isAppOpenAdEnabled() {
        return AppRemoteConfigController.getInstance().getBoolean(PREFIX_ADS, KEY_IS_APP_OPEN_AD_ENABLED, true);
    }

    public static boolean isAppOpenAdForBackToFrontEnabled() {
        return AppRemoteConfigController.getInstance().getBoolean(PREFIX_ADS, KEY_IS_APP_OPEN_AD_FOR_BACK_TO_FRONT_ENABLED, true);
    }

    /**
     * The string-array getters return null, not an empty array, when the key is absent, so callers
     * must handle null before iterating.
     */
    public static String[] getDisabledScenes() {
        return AppRemoteConfigController.getInstance().getStringArray(PREFIX_ADS, KEY_DISABLED_SCENES, null);
    }

    public static String[] getInterstitialAdShowIntervalExcludeScenes() {
        return AppRemoteConfigController.getInstance().getStringArray(PREFIX_ADS, KEY_INTERSTITIAL_AD_SHOW_INTERVAL_EXCLUDE_SCENES, null);
    }

    public static long getLoadAppOpenAdDuration() {
        // BaseAppOpenLandingActivity compares this with elapsed milliseconds, so the default 8000
        // gives an app open ad about eight seconds to load.
        return AppRemoteConfigController.getInstance().getInterval(PREFIX_ADS, KEY_LOAD_APP_OPEN_AD_DURATION, 8000);
    }

    public static long getInterstitialAdShowInterval() {
        // Zero when unset; the per-scene and between-app-open intervals are separate keys that
        // also default to zero.
        return AppRemoteConfigController.getInstance().getInterval(PREFIX_ADS, KEY_INTERSTITIAL_AD_SHOW_INTERVAL, 0);
    }

    public static long getInterstitialAdShowIntervalByScene(String scene) {
        ThJSONObject sceneIntervalJsonObject = AppRemoteConfigController.getInstance().getJsonObject(PREFIX_ADS, KEY_INTERSTITIAL_AD_SHOW_INTERVAL_BY_SCENE, null);
        // Returns 0 both when the whole object is absent and, through the default passed to
        // getInterval, when the scene has no entry, so a caller cannot tell an unset scene from an
        // explicit zero.
        if (sceneIntervalJsonObject == null) {
            return 0;
        }

        return sceneIntervalJsonObject.getInterval(scene, 0);
    }

    public static long getInterstitialAdShowIntervalBetweenAppOpen() {
        return AppRemoteConfigController.getInstance().getInterval(PREFIX_ADS, KEY_INTERSTITIAL_AD_SHOW_INTERVAL_BETWEEN_APP_OPEN, 0);
    }

    public static String[] getAppOpenAdWhitelist() {
        return AppRemoteConfigController.getInstance().getStringArray(PREFIX_ADS, KEY_APP_OPEN_AD_WHITELIST, null);
    }

    public static String[] getAppOpenAdBlacklist() {
        return AppRemoteConfigController.getInstance().getStringArray(PREFIX_ADS, KEY_APP_OPEN_AD_BLACKLIST, null);
    }

    public static boolean isTrackAdapterCredentialsEnabled() {
        return AppRemoteConfigController.getInstance().getBoolean(PREFIX_ADS, TRACK_ADAPTER_CREDENTIALS_ENABLED, false);
    }

    public static boolean isVpnUserSpecificUnitIdsEnabled() {
        return AppRemoteConfigController.getInstance().getBoolean(PREFIX_ADS, KEY_VPN_USER_SPECIFIC_UNIT_IDS_ENABLED, false);
    }

    public static boolean isVpnDisableAdsEnabled() {
        return AppRemoteConfigController.getInstance().getBoolean(PREFIX_ADS, KEY_VPN_DISABLE_ADS_ENABLED, false);
    }

    public static boolean isAdsDisabledByRegion(String countryCode) {
        String[] disableAdsRegion = AppRemoteConfigController.getInstance().getStringArray(PREFIX_ADS, KEY_DISABLE_ADS_REGION, null);
        if (disableAdsRegion == null) {
            return false;
        }

        // Comparison ignores case, so "us" in the list matches the code "US"; a null code matches
        // nothing because equalsIgnoreCase returns false for null.
        for (String region : disableAdsRegion) {
            if (region.equalsIgnoreCase(countryCode)) {
                return true;
            }
        }

        return false;
    }

    public static int getMaxInterstitialShowCountPerSession() {
        // The stored value is read as a long and narrowed to int; 0 is returned when unset.
        return (int) AppRemoteConfigController.getInstance().getLong(PREFIX_ADS, KEY_MAX_INTERSTITIAL_SHOW_COUNT_PER_SESSION, 0);
    }

    public static String getInterstitialUnitIdAfterExceedMaxShowCount() {
        return AppRemoteConfigController.getInstance().getString(PREFIX_ADS, KEY_INTERSTITIAL_UNIT_ID_AFTER_EXCEED_MAX_SHOW_COUNT, null);
    }

    public static boolean isMuteEnabled() {
        return AppRemoteConfigController.getInstance().getBoolean(PREFIX_ADS, KEY_MUTE_ENABLED, false);
    }

    public static boolean isUmpEnabled(Context context) {
        // Without a remote value, UMP handling follows AdsUmp.isEEAUserBySim for this device; a
        // remote value overrides that in either direction.
        boolean defaultEnabled = AdsUmp.isEEAUserBySim(context);
        return AppRemoteConfigController.getInstance().getBoolean(PREFIX_ADS, KEY_HANDLE_UMP_ENABLED, defaultEnabled);
    }

    public static boolean isUmpUseLastConsentStatusEnabled() {
        return AppRemoteConfigController.getInstance().getBoolean(PREFIX_ADS, KEY_UMP_USE_LAST_CONSENT_STATUS_ENABLED, true);
    }

    public static UmpTestData getUmpTestData(String gaid) {
        // An empty id returns null without reading the config, so no test entry is ever matched by
        // an empty id.
        if (TextUtils.isEmpty(gaid)) {
            return null;
        }

        //@formatter:off
        // [{"gaid":"00000000-0000-0000-0000-000000000000",
        //  "debug_eea_enabled":true,
        //  "ump_enabled": false}]
        // @formatter:on
        ThJSONArray umpTestDataArray = AppRemoteConfigController.getInstance().getJsonArray(PREFIX_ADS, KEY_UMP_TEST, null);
        if (umpTestDataArray == null) {
            return null;
        }

        // Linear scan that returns on the first entry whose "gaid" equals the given id exactly,
        // case included; later duplicates are never read.
        for (int i = 0; i < umpTestDataArray.length(); i++) {
            ThJSONObject umpTestDataJsonObject = umpTestDataArray.getJSONObject(i);
            // Null entries are skipped rather than ending the scan.
            if (umpTestDataJsonObject == null) {
                continue;
            }

            String gaidInArray = umpTestDataJsonObject.getString("gaid", null);
            if (gaid.equals(gaidInArray)) {
                UmpTestData umpTestData = new UmpTestData();
                // A matched entry without these fields gives debugEeaEnabled false and umpEnabled
                // true.
                umpTestData.debugEeaEnabled = umpTestDataJsonObject.getBoolean("debug_eea_enabled", false);
                umpTestData.umpEnabled = umpTestDataJsonObject.getBoolean("ump_enabled", true);
                return umpTestData;
            }
        }

        return null;
    }

    public static boolean shouldShowLoadingBeforeOpenInterstitialAd(String scene) {
        Map<String, Boolean> data = AppRemoteConfigController.getInstance().getBooleanMap(PREFIX_ADS, KEY_SHOW_LOADING_BEFORE_OPEN_INTERSTITIAL_AD_BY_SCENE, null);
        // The per-scene map wins when it holds a non-null value for the scene: with {"home":
        // false} the scene "home" gets false even if the global flag is true.
        if (data != null && data.containsKey(scene)) {
            Boolean result = data.get(scene);
            if (result != null) {
                return result;
            }
        }

        // A missing map, a scene absent from it or a null value all fall through to the global
        // flag, which defaults to false.
        return AppRemoteConfigController.getInstance().getBoolean(PREFIX_ADS, KEY_SHOW_LOADING_BEFORE_OPEN_INTERSTITIAL_AD, false);
    }
}
