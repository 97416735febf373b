/*
 * Reads and writes six boolean ad settings, each under its own key, through one static ConfigProxy
 * created for the ad_config file. Every getter supplies its own default, and every setter writes
 * through the same proxy; flush hands the context to the proxy's flush.
 */
package com.velvotra.director;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welvelix.common.ConfigProxy;

public class AdConfigHost {
    private static final String FILE_NAME = "ad_config";

    /**
     * Shared by all methods, so every setting lands in the same file; how values are cached and
     * when they reach storage is decided inside ConfigProxy.
     */
    private static final ConfigProxy gConfigProxy = new ConfigProxy(FILE_NAME);

    private static final String KEY_IS_ADS_ENABLED = "is_ads_enabled";
    private static final String KEY_IS_ALL_SCENE_ENABLED = "is_all_scene_enabled";
    private static final String KEY_IS_AD_LOG_ENABLED = "is_ad_log_enabled";
    private static final String KEY_IS_TEST_ADS_ENABLED = "is_test_ads_enabled";
    private static final String KEY_IS_ALWAYS_SHOW_ADS_ENABLED = "is_always_show_ads_enabled";
    /**
     * The key string does not follow the constant's name; code reading this file directly must use
     * toast_when_show_ad_enabled.
     */
    private static final String KEY_IS_SHOW_TOAST_WHEN_SHOW_AD_ENABLED = "toast_when_show_ad_enabled";

    /**
     * Defaults to true, the only setting here that is on when nothing has been stored; the other
     * five default to false.
     */
    public static boolean isAdsEnabled(@NonNull Context context) {
        return gConfigProxy.getValue(context, KEY_IS_ADS_ENABLED, true);
    }

    public static void setIsAdsEnabled(@NonNull Context context, boolean enabled) {
        gConfigProxy.setValue(context, KEY_IS_ADS_ENABLED, enabled);
    }

    public static boolean isAllScenesEnabled(@NonNull Context context) {
        return gConfigProxy.getValue(context, KEY_IS_ALL_SCENE_ENABLED, false);
    }

    public static void setAllScenesEnabled(@NonNull Context context, boolean enabled) {
        gConfigProxy.setValue(context, KEY_IS_ALL_SCENE_ENABLED, enabled);
    }

    public static boolean isAdLogEnabled(@NonNull Context context) {
        return gConfigProxy.getValue(context, KEY_IS_AD_LOG_ENABLED, false);
    }

    public static void setIsAdLogEnabled(@NonNull Context context, boolean enabled) {
        gConfigProxy.setValue(context, KEY_IS_AD_LOG_ENABLED, enabled);
    }

    public static boolean isTestAdsEnabled(@NonNull Context context) {
        return gConfigProxy.getValue(context, KEY_IS_TEST_ADS_ENABLED, false);
    }

    public static void setIsTestAdsEnabled(@NonNull Context context, boolean enabled) {
        gConfigProxy.setValue(context, KEY_IS_TEST_ADS_ENABLED, enabled);
    }

    public static boolean isAlwaysShowAdsEnabled(@NonNull Context context) {
        return gConfigProxy.getValue(context, KEY_IS_ALWAYS_SHOW_ADS_ENABLED, false);
    }

    public static void setIsAlwaysShowAdsEnabled(@NonNull Context context, boolean enabled) {
        gConfigProxy.setValue(context, KEY_IS_ALWAYS_SHOW_ADS_ENABLED, enabled);
    }

    public static boolean isShowToastWhenShowAdEnabled(@NonNull Context context) {
        return gConfigProxy.getValue(context, KEY_IS_SHOW_TOAST_WHEN_SHOW_AD_ENABLED, false);
    }

    public static void setIsShowToastWhenShowAdEnabled(@NonNull Context context, boolean enabled) {
        gConfigProxy.setValue(context, KEY_IS_SHOW_TOAST_WHEN_SHOW_AD_ENABLED, enabled);
    }

    /**
     * Passes the context straight to ConfigProxy.flush; this class keeps no state of its own to
     * write.
     */
    public static void flush(@NonNull Context context) {
        gConfigProxy.flush(context);
    }
}
