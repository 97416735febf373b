/*
 * Reads daily report settings from the remote-config JSON object under "com_DailyReport". Each
 * getter fetches that object again on every call. When the object is absent, it returns the
 * caller's default for the time values and null for the id list and the parameter array.
 */
package com.welvelix.common.dailyreport;

import com.welvelix.common.remoteconfig.AppRemoteConfigController;
import com.welvelix.common.remoteconfig.RemoteConfigKey;
import com.welvelix.common.remoteconfig.ThJSONArray;
import com.welvelix.common.remoteconfig.ThJSONObject;

public class DailyReportRemoteConfigHelper {

    private static final String KEY_DAILY_REPORT = "com_DailyReport";

    private static final String JSON_KEY_DELAY_TIME_SINCE_FRESH_INSTALL = "DelayTimeSinceFreshInstall";
    private static final String JSON_KEY_INTERVAL = "Interval";
    private static final String JSON_KEY_FEATURE_IDS = "FeatureIds";
    private static final String JSON_KEY_PREFERENCE_REPORT_PARAMETER = "PreferenceReportParameter";

    private static ThJSONObject getJsonData() {
        AppRemoteConfigController instance = AppRemoteConfigController.getInstance();
        return instance.getJsonObject(new RemoteConfigKey(KEY_DAILY_REPORT), null);
    }

    /**
     * DailyReportController uses this as the window after first use during which no report is
     * sent.
     */
    static long getSkipTimeSinceInstall(long defaultValue) {
        ThJSONObject data = getJsonData();
        if (data == null) {
            return defaultValue;
        }
        return data.getInterval(JSON_KEY_DELAY_TIME_SINCE_FRESH_INSTALL, defaultValue);
    }

    /**
     * Used as the minimum gap between two report runs, measured from the stored last report time.
     */
    static long getInterval(long defaultValue) {
        ThJSONObject data = getJsonData();
        if (data == null) {
            return defaultValue;
        }
        return data.getInterval(JSON_KEY_INTERVAL, defaultValue);
    }

    /**
     * Null means either the object or the "FeatureIds" entry is missing. The caller treats null
     * and an empty array the same way.
     */
    static String[] getFeatureIds() {
        ThJSONObject data = getJsonData();
        if (data == null) {
            return null;
        }
        return data.getStringArray(JSON_KEY_FEATURE_IDS, null);
    }

    /**
     * No default is passed here, so any missing entry comes from whatever getJSONArray returns.
     */
    static ThJSONArray getPreferenceReportParameter() {
        ThJSONObject data = getJsonData();
        if (data == null) {
            return null;
        }
        return data.getJSONArray(JSON_KEY_PREFERENCE_REPORT_PARAMETER);
    }
}
