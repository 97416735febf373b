/*
 * Static accessors for remote config settings kept in one ConfigProxy store named
 * "app_remote_config": a test switch, a force-refresh switch, the install source, the first init
 * time and the install referrer. Each getter supplies its own default for a key that was never
 * set, and flush acts on the whole store.
 */
package com.welvelix.common.remoteconfig;

import android.content.Context;

import com.welvelix.common.ConfigProxy;

public class AppRemoteConfigHost {

    private static final String CONFIG_FILE_NAME = "app_remote_config";

    private static final ConfigProxy gConfigProxy = new ConfigProxy(CONFIG_FILE_NAME);

    public static void flush(Context context) {
        gConfigProxy.flush(context);
    }

    private static final String KEY_TEST_ENABLED = "test_enabled";
    /**
     * Defaults to false until a value is stored.
     */
    public static boolean isTestEnabled(Context context) {
        return gConfigProxy.getValue(context, KEY_TEST_ENABLED, false);
    }
    /**
     * Returns the proxy's result for the write, unlike the install source, init time and referrer
     * setters, which discard it.
     */
    public static boolean setTestEnabled(Context context, boolean testEnabled) {
        return gConfigProxy.setValue(context, KEY_TEST_ENABLED, testEnabled);
    }

    private static final String KEY_FORCE_REFRESH_ENABLED = "force_refresh_enabled";
    public static boolean isForceRefreshEnabled(Context context) {
        return gConfigProxy.getValue(context, KEY_FORCE_REFRESH_ENABLED, false);
    }
    public static boolean setForceRefreshEnabled(Context context, boolean forceRefreshEnabled) {
        return gConfigProxy.setValue(context, KEY_FORCE_REFRESH_ENABLED, forceRefreshEnabled);
    }

    private static final String KEY_INSTALL_SOURCE = "install_source";
    public static String getInstallSource(Context context) {
        // Returns "unknown" until a source is stored.
        return gConfigProxy.getValue(context, KEY_INSTALL_SOURCE, "unknown");
    }

    public static void setInstallSource(Context context, String source) {
        gConfigProxy.setValue(context, KEY_INSTALL_SOURCE, source);
    }

    private static final String KEY_FIRST_INIT_TIME = "first_init_time";
    /**
     * Returns 0 until a time is stored.
     */
    public static long getFirstInitTime(Context context) {
        return gConfigProxy.getValue(context, KEY_FIRST_INIT_TIME, 0L);
    }

    public static void setFirstInitTime(Context context, long firstInitTime) {
        gConfigProxy.setValue(context, KEY_FIRST_INIT_TIME, firstInitTime);
    }

    private static final String KEY_INSTALL_REFERRER = "install_referrer";
    public static String getInstallReferrer(Context context) {
        // Returns null until a referrer is stored.
        return gConfigProxy.getValue(context, KEY_INSTALL_REFERRER, null);
    }

    public static void setInstallReferrer(Context context, String referrer) {
        gConfigProxy.setValue(context, KEY_INSTALL_REFERRER, referrer);
    }
}
