/*
 * Reads and writes the app's MMS APN details, version codes, launch count and log flag through one
 * shared ConfigProxy. Each getter is paired with a setter under the same SettingKeys constant.
 * Getters pass the matching ConfigDefaultValue constant as the fallback. The MMS enable flag is
 * the exception: it lives in the default SharedPreferences under a literal key, and its reader
 * takes the fallback from the caller. Every method is static and uses the given Context to reach
 * its store.
 */
package com.welvelix.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvelix.common.ConfigProxy;

public class ConfigHost {
    // The store's file name is fixed before any accessor here reads or writes.
    private static final ConfigProxy gConfigProxy = new ConfigProxy("PrivateSpace");

    /**
     * Each constant here is the default argument of the matching getter; the APN strings fall back
     * to null, and SHOW_MMS_APN_SET_TIP is the only flag that starts true.
     */
    public static class ConfigDefaultValue {
        public static final int LAST_OS_VERSION_CODE = 0;
        public static final int VERSION_CODE = 0;
        public static final String APN_MMS_CENTER = null;
        public static final String APN_MMS_PROXY = null;
        public static final int APN_MMS_PROXY_PORT = 0;

        public static final boolean MMS_APN_SET = false;
        public static final boolean SHOW_MMS_APN_SET_TIP = true;
        public static final boolean LAST_MMS_FAIL_BY_APN_KEY = false;
        public static final boolean IS_MMS_APN_AVAILABLE = false;
        public static final boolean IS_MMS_APN_CHECKED = false;
        public static final boolean LOG_ENABLED = false;
        public static final int LAUNCH_COUNT = 0;
    }

    /**
     * A getter and its setter stay in step only because both name the same constant here; changing
     * a string makes the getter stop seeing values written under the old name.
     */
    public static class SettingKeys {
        public static final String CFG_VERSION_CODE_KEY = "VersionCode";
        public static final String CFG_LAST_OS_VERSION_CODE_KEY = "LastOsVersionCode";
        public static final String CFG_MMS_ENABLE_STATUS_KEY = "MmsEnableStatus";
        public static final String CFG_APN_MMS_CENTER_KEY = "ApnMmsCenter";
        public static final String CFG_APN_MMS_PROXY_KEY = "ApnMmsProxy";
        public static final String CFG_APN_MMS_PROXY_PORT_KEY = "ApnMmsProxyPort";

        public static final String CFG_MMS_APN_SET_KEY = "MmsApnSet";
        public static final String CFG_SHOW_MMS_APN_SET_TIP_KEY = "ShowApnMmsSetTip";
        public static final String CFG_LAST_MMS_FAIL_BY_APN_KEY = "LastMmsFailByApn";
        public static final String CFG_IS_MMS_APN_AVAILABLE_KEY = "IsMmsApnAvailable";
        public static final String CFG_IS_MMS_APN_CHECKED_KEY = "IsMmsApnChecked";
        public static final String CFG_LAUNCH_COUNT_KEY = "LaunchedTimes";
        public static final String CFG_LOG_ENABLED = "log_enabled";
    }

    /**
     * Returns the stored VersionCode, or 0 when the proxy supplies the default.
     */
    public static int getVersionCodeFromConfig(Context ctx) {
        return gConfigProxy.getValue(ctx, SettingKeys.CFG_VERSION_CODE_KEY, ConfigDefaultValue.VERSION_CODE);
    }

    public static boolean setVersionCodeToConfig(Context ctx, int vCode) {
        return  gConfigProxy.setValue(ctx, SettingKeys.CFG_VERSION_CODE_KEY, vCode);
    }

    /**
     * LastOsVersionCode is a separate key from VersionCode, so writing one leaves the other
     * unchanged.
     */
    public static int getLastOSVersionCode(Context ctx) {
        return gConfigProxy.getValue(ctx, SettingKeys.CFG_LAST_OS_VERSION_CODE_KEY,
                ConfigDefaultValue.LAST_OS_VERSION_CODE);
    }

    public static boolean setLastOSVersionCode(Context ctx, int vCode) {
        return  gConfigProxy.setValue(ctx, SettingKeys.CFG_LAST_OS_VERSION_CODE_KEY, vCode);
    }

    /**
     * This flag bypasses gConfigProxy; apply() queues the write asynchronously, so the returned
     * true is constant and does not confirm the write.
     */
    public static boolean setMMSEnable(Context ctx, boolean reqeustStatus) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pref_key_mms_enable", reqeustStatus);
        editor.apply();
        return true;
    }

    /**
     * Reads the same literal key that setMMSEnable writes; with no ConfigDefaultValue entry, the
     * caller's defaultMmsEnableStatus is returned until a value has been stored.
     */
    public static boolean isMMSEnable(Context ctx, boolean defaultMmsEnableStatus) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean reqeustStatus = prefs.getBoolean("pref_key_mms_enable", defaultMmsEnableStatus);
        return reqeustStatus;
    }

    /**
     * Returns null by default, so callers must handle a missing center.
     */
    public static String getApnMmsCenter(Context ctx) {
        return gConfigProxy.getValue(ctx, SettingKeys.CFG_APN_MMS_CENTER_KEY, ConfigDefaultValue.APN_MMS_CENTER);
    }

    public static boolean setApnMmsCenter(Context ctx, String apnMmsCenter) {
        return gConfigProxy.setValue(ctx, SettingKeys.CFG_APN_MMS_CENTER_KEY, apnMmsCenter);
    }

    /**
     * Also null by default, like the center.
     */
    public static String getApnMmsProxy(Context ctx) {
        return gConfigProxy.getValue(ctx, SettingKeys.CFG_APN_MMS_PROXY_KEY, ConfigDefaultValue.APN_MMS_PROXY);
    }

    public static boolean setApnMmsProxy(Context ctx, String apnMmsProxy) {
        return gConfigProxy.setValue(ctx, SettingKeys.CFG_APN_MMS_PROXY_KEY, apnMmsProxy);
    }

    /**
     * Falls back to 0 when no port is stored; the setter below takes the port in its apnMmsProxy
     * argument.
     */
    public static int getApnMmsProxyPort(Context ctx) {
        return gConfigProxy.getValue(ctx, SettingKeys.CFG_APN_MMS_PROXY_PORT_KEY, ConfigDefaultValue.APN_MMS_PROXY_PORT);
    }

    public static boolean setApnMmsProxyPort(Context ctx, int apnMmsProxy) {
        return gConfigProxy.setValue(ctx, SettingKeys.CFG_APN_MMS_PROXY_PORT_KEY, apnMmsProxy);
    }

    public static boolean setMMSApnSet(Context ctx, boolean reqeustStatus) {
        return gConfigProxy.setValue(ctx, SettingKeys.CFG_MMS_APN_SET_KEY, reqeustStatus);
    }

    /**
     * False until setMMSApnSet stores true.
     */
    public static boolean isMMSApnSet(Context ctx) {
        return gConfigProxy.getValue(ctx, SettingKeys.CFG_MMS_APN_SET_KEY, ConfigDefaultValue.MMS_APN_SET);
    }

    public static boolean setShowMmsApnSetTip(Context ctx, boolean reqeustStatus) {
        return gConfigProxy.setValue(ctx, SettingKeys.CFG_SHOW_MMS_APN_SET_TIP_KEY, reqeustStatus);
    }

    /**
     * Reads true until setShowMmsApnSetTip stores false, unlike the other APN flags, which default
     * to false.
     */
    public static boolean isShowMmsApnSetTip(Context ctx) {
        return gConfigProxy.getValue(ctx, SettingKeys.CFG_SHOW_MMS_APN_SET_TIP_KEY, ConfigDefaultValue.SHOW_MMS_APN_SET_TIP);
    }

    public static boolean setLastMmsFailedByApn(Context ctx, boolean requestStatus) {
        return gConfigProxy.setValue(ctx, SettingKeys.CFG_LAST_MMS_FAIL_BY_APN_KEY, requestStatus);
    }

    /**
     * False by default; setLastMmsFailedByApn records the outcome of the latest send.
     */
    public static boolean isLastMmsFailedByApn(Context ctx) {
        return gConfigProxy.getValue(ctx, SettingKeys.CFG_LAST_MMS_FAIL_BY_APN_KEY, ConfigDefaultValue.LAST_MMS_FAIL_BY_APN_KEY);
    }

    public static boolean setMmsApnAvailable(Context ctx, boolean reqeustStatus) {
        return gConfigProxy.setValue(ctx, SettingKeys.CFG_IS_MMS_APN_AVAILABLE_KEY, reqeustStatus);
    }

    /**
     * False until setMmsApnAvailable stores true.
     */
    public static boolean isMmsApnAvailable(Context ctx) {
        return gConfigProxy.getValue(ctx, SettingKeys.CFG_IS_MMS_APN_AVAILABLE_KEY, ConfigDefaultValue.IS_MMS_APN_AVAILABLE);
    }

    public static boolean setMmsApnChecked(Context ctx, boolean reqeustStatus) {
        return gConfigProxy.setValue(ctx, SettingKeys.CFG_IS_MMS_APN_CHECKED_KEY, reqeustStatus);
    }

    /**
     * Kept apart from availability, so a checked result of false and a never-checked state both
     * read false here.
     */
    public static boolean isMmsApnChecked(Context ctx) {
        return gConfigProxy.getValue(ctx, SettingKeys.CFG_IS_MMS_APN_CHECKED_KEY, ConfigDefaultValue.IS_MMS_APN_CHECKED);
    }

    /**
     * Stored under the key "log_enabled", with false as the fallback.
     */
    public static boolean isLogEnabled(Context ctx) {
        return gConfigProxy.getValue(ctx, SettingKeys.CFG_LOG_ENABLED, ConfigDefaultValue.LOG_ENABLED);
    }

    public static boolean setLogEnabled(Context ctx, boolean value) {
        return gConfigProxy.setValue(ctx, SettingKeys.CFG_LOG_ENABLED, value);
    }

    /**
     * No increment method exists, so a caller reads, adds one and writes back with
     * setLaunchedCount; for example, the first read gives 0 and the caller stores 1.
     */
    public static int getLaunchedCount(Context ctx) {
        return gConfigProxy.getValue(ctx, SettingKeys.CFG_LAUNCH_COUNT_KEY, ConfigDefaultValue.LAUNCH_COUNT);
    }

    public static boolean setLaunchedCount(Context ctx, int launchCount) {
        return gConfigProxy.setValue(ctx, SettingKeys.CFG_LAUNCH_COUNT_KEY, launchCount);
    }
}
