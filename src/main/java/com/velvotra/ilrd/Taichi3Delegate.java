/*
 * Keeps a persisted running total of ad revenue per day and sends a configured event the first
 * time that total crosses each threshold set for the ad's country. Settings come from the
 * "taichi_v3" remote config object. The day is either the local calendar date or, in 24-hour mode,
 * the whole number of days since the first app init time. State lives in the private ConfigHost
 * store "taichi3": the last date or day index seen and that day's total, which is reset to zero
 * whenever the day changes.
 */
package com.velvotra.ilrd;

import android.content.Context;
import android.text.TextUtils;

import com.velvotra.core.ILRDInfo;
import com.welvelix.common.ConfigProxy;
import com.welvelix.common.ThLog;
import com.welvelix.common.remoteconfig.AppRemoteConfigController;
import com.welvelix.common.remoteconfig.AppRemoteConfigHost;
import com.welvelix.common.remoteconfig.ThJSONArray;
import com.welvelix.common.remoteconfig.ThJSONObject;
import com.welvelix.common.track.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class Taichi3Delegate implements ILRDReporter.Delegate {

    private static final ThLog gDebug = ThLog.fromClass(Taichi3Delegate.class);

    /**
     * synchronized keeps the read-add-write of the daily total from interleaving between
     * concurrent calls on this instance.
     */
    @Override
    public synchronized void onILRDEvent(Context context, ILRDInfo ilrdInfo) {
        if (ilrdInfo.revenue <= 0) {
            return;
        }

        // 直接使用 ILRD 回调的参数用作国家码
        String countryCode = ilrdInfo.countryCode;
        double adValue = ilrdInfo.revenue;

        ThJSONObject cloudConfigTaichiObject = AppRemoteConfigController.getInstance().getJsonObject("taichi_v3", null);
        if (cloudConfigTaichiObject == null) {
            gDebug.w("Not find taichi_v3 remote config. Cancel send taichi event");
            return;
        }

        // Unlike the "aro" flag this defaults to true, so a config object present without
        // "enabled" is active.
        boolean enabled = cloudConfigTaichiObject.getBoolean("enabled", true);
        if (!enabled) {
            gDebug.w("Taichi_v3 is not enabled. Cancel send taichi event");
            return;
        }

        boolean is24hEnable = cloudConfigTaichiObject.getBoolean("24h_mode", false);
        if (!is24hEnable) {
            // Local date as yyMMdd; on the very first call no date is stored (null), so it also
            // counts as a new date and the total starts from zero.
            String today = new SimpleDateFormat("yyMMdd", Locale.getDefault()).format(new Date());
            String latestAdRevenueRecordDate = ConfigHost.getLastAdRevenueRecordDate(context);
            if (!today.equals(latestAdRevenueRecordDate)) {
                // 第一次或者已经是第二天
                gDebug.d("New date. Clear DailyAggregatedAdValue");
                ConfigHost.setLastAdRevenueRecordDate(context, today);

                ConfigHost.setDailyAggregatedAdValue(context, 0);
            }
        } else {
            gDebug.d("Use 24hourEnabled");

            long fisrstAppOpenTime = AppRemoteConfigHost.getFirstInitTime(context);
            // 如果没有首次点击时间信息，也不做处理
            if (fisrstAppOpenTime <= 0) {
                gDebug.e("firstAppOpenTime not available");
                return;
            }

            // FistAppOpenTime 是未来时间，不能做处理
            if (System.currentTimeMillis() <= fisrstAppOpenTime) {
                gDebug.w("FistAppOpenTime is a future time, avoid send Taichi events");
                return;
            }

            // Whole days since first init, rounded down: 30 hours after it gives 108000000 /
            // 86400000 = 1. The stored day index defaults to 0, so a first call on day 0 does not
            // reset, and the total then starts from its stored default of 0.
            int today = (int) ((System.currentTimeMillis() - fisrstAppOpenTime) / (24 * 60 * 60 * 1000));
            int latestAdRevenueRecordDays = ConfigHost.getLastAdRevenueRecordDays(context);
            if (today != latestAdRevenueRecordDays) {
                // 第一次或者已经是第二天
                gDebug.d("New Days. Clear DailyAggregatedAdValue, days: " + today);
                ConfigHost.setLastAdRevenueRecordDays(context, today);

                ConfigHost.setDailyAggregatedAdValue(context, 0);
            }
        }

        float previousDailyAdRevenue = ConfigHost.getDailyAggregatedAdValue(context);
        double dailyAggregatedAdValue = previousDailyAdRevenue + adValue;
        // The total is stored as a float, so long runs of tiny revenues lose some precision to
        // rounding.
        ConfigHost.setDailyAggregatedAdValue(context, (float) dailyAggregatedAdValue);

        // Flushed before any threshold checks, so the total is kept even when the threshold config
        // or the country code is missing.
        ConfigHost.flush(context);

        gDebug.d("previousDailyAdRevenue: " + previousDailyAdRevenue + ", dailyAggregatedAdValue: " + dailyAggregatedAdValue);

        // dailyAdRevenue
        // {
        //        "daily_ad_revenue": {
        //            "US": [
        //                {"threshold": 0.02,"event_name": "ad_value_US_00002"},
        //                {"threshold": 0.03,"event_name": "ad_value_US_00003"}
        //            ]
        //        }
        //    }

        ThJSONObject thresholdsJsonObject = cloudConfigTaichiObject.getJSONObject("daily_ad_revenue");
        if (thresholdsJsonObject == null) {
            gDebug.w("Not find daily_ad_revenue in taichi_v3 remote config. Cancel send taichi event");
            return;
        }

        // The country code is only checked here, after accumulation, so revenue with no country
        // still counts toward the day's total.
        if (countryCode == null) {
            gDebug.w("Not countryCode. Cancel send taichi event");
            return;
        }

        // Upper-cased so a lower-case code such as "us" finds the "US" array.
        countryCode = countryCode.toUpperCase(Locale.ROOT);
        ThJSONArray countryCodeThresholdsThJSONArray = thresholdsJsonObject.getJSONArray(countryCode);
        if (countryCodeThresholdsThJSONArray == null) {
            gDebug.w("Not find countryCode in taichi_v3 remote config. Cancel send taichi event. CountryCode: " + countryCode);
            return;
        }

        gDebug.d("Find threshold for country: " + countryCode);

        int len = countryCodeThresholdsThJSONArray.length();
        for (int i = 0; i < len; i++) {
            ThJSONObject thresholdJsonObject = countryCodeThresholdsThJSONArray.getJSONObject(i);
            if (thresholdJsonObject == null) {
                gDebug.w("Failed to get thresholdJsonObject at index " + i);
                continue;
            }

            // The -1 default marks a missing threshold; any negative entry is skipped, while 0 is
            // accepted.
            double threshold = thresholdJsonObject.getDouble("threshold", -1);
            if (threshold < 0) {
                gDebug.w("No threshold set");
                continue;
            }

            String eventName = thresholdJsonObject.getString("event_name", null);
            if (TextUtils.isEmpty(eventName)) {
                gDebug.w("No event_name set");
                continue;
            }

            // Fires only on the report that crosses: a total of 0.015 plus a revenue of 0.01 gives
            // 0.025, so with thresholds 0.02 and 0.03 only the 0.02 event is sent. Later reports
            // that day see a previous total of at least 0.02 and skip it. One report can cross
            // several thresholds and send each of their events.
            if (previousDailyAdRevenue < threshold && dailyAggregatedAdValue >= threshold) {
                gDebug.d("Reach threshold " + threshold + ", send event " + eventName);
                // The event value is the threshold itself, not the revenue or the total.
                Map<String, Object> event = new EasyTracker.EventParamBuilder()
                        .add("value", threshold)
                        .add("currency", "USD")
                        .build();
                EasyTracker.getInstance().sendEvent(eventName, event);
            }
        }
    }

    private static class ConfigHost {

        private static final String KEY_LAST_AD_REVENUE_RECORD_DATE = "last_ad_revenue_record_date";
        private static final String KEY_DAILY_AGGREGATED_AD_VALUE = "daily_aggregated_ad_value";

        private static final String KEY_LAST_AD_REVENUE_RECORD_DAYS = "last_ad_revenue_record_days";

        private static final ConfigProxy gConfigProxy = new ConfigProxy("taichi3");

        public static void setLastAdRevenueRecordDate(Context context, String date) {
            gConfigProxy.setValue(context, KEY_LAST_AD_REVENUE_RECORD_DATE, date);
        }

        public static String getLastAdRevenueRecordDate(Context context) {
            return gConfigProxy.getValue(context, KEY_LAST_AD_REVENUE_RECORD_DATE, null);
        }

        public static float getDailyAggregatedAdValue(Context context) {
            return gConfigProxy.getValue(context, KEY_DAILY_AGGREGATED_AD_VALUE, 0.0F);
        }

        public static void setDailyAggregatedAdValue(Context context, float value) {
            gConfigProxy.setValue(context, KEY_DAILY_AGGREGATED_AD_VALUE, value);
        }

        public static void setLastAdRevenueRecordDays(Context context, int days) {
            gConfigProxy.setValue(context, KEY_LAST_AD_REVENUE_RECORD_DAYS, days);
        }

        public static int getLastAdRevenueRecordDays(Context context) {
            return gConfigProxy.getValue(context, KEY_LAST_AD_REVENUE_RECORD_DAYS, 0);
        }

        public static void flush(Context context) {
            gConfigProxy.flush(context);
        }
    }
}
