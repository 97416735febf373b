/*
 * Uses the same daily-total scheme as the taichi_v3 handler, read from "taichi_v4" and stored in
 * "taichi4", but keeps reporting after a threshold is reached. The report that crosses a threshold
 * sends its event with the whole daily total. Each later report that day adds its revenue to a
 * per-event side total, and the event is sent again with that side total once it reaches 0.01.
 * Side totals are kept as one JSON object keyed by event name and are cleared along with the daily
 * total when the day changes.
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

import org.json.JSONException;
import org.json.JSONObject;

public class Taichi4Delegate implements ILRDReporter.Delegate {

    private static final ThLog gDebug = ThLog.fromClass(Taichi4Delegate.class);

    /**
     * synchronized covers the read-modify-write of both the daily total and the per-event side
     * totals for calls on this instance.
     */
    @Override
    public synchronized void onILRDEvent(Context context, ILRDInfo ilrdInfo) {
        if (ilrdInfo.revenue <= 0) {
            return;
        }

        // 直接使用 ILRD 回调的参数用作国家码
        String countryCode = ilrdInfo.countryCode;
        double adValue = ilrdInfo.revenue;

        ThJSONObject cloudConfigTaichiObject = AppRemoteConfigController.getInstance().getJsonObject("taichi_v4", null);
        if (cloudConfigTaichiObject == null) {
            gDebug.w("Not find taichi_v4 remote config. Cancel send taichi event");
            return;
        }

        // Defaults to true, so the object's presence alone turns this handler on.
        boolean enabled = cloudConfigTaichiObject.getBoolean("enabled", true);
        if (!enabled) {
            gDebug.w("Taichi_v4 is not enabled. Cancel send taichi event");
            return;
        }

        boolean is24hEnable = cloudConfigTaichiObject.getBoolean("24h_mode", false);
        if (!is24hEnable) {
            String today = new SimpleDateFormat("yyMMdd", Locale.getDefault()).format(new Date());
            String latestAdRevenueRecordDate = ConfigHost.getLastAdRevenueRecordDate(context);
            if (!today.equals(latestAdRevenueRecordDate)) {
                // 第一次或者已经是第二天
                gDebug.d("New date. Clear DailyAggregatedAdValue");
                ConfigHost.setLastAdRevenueRecordDate(context, today);

                ConfigHost.setDailyAggregatedAdValue(context, 0);
                // Side totals are cleared together with the daily total; otherwise leftovers from
                // the previous day would count toward today's 0.01 sends.
                ConfigHost.clearAggregatedAdValue001(context);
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

            // Days since first init, rounded down: 50 hours gives 2. A change of day index resets
            // both totals, just like a change of calendar date.
            int today = (int) ((System.currentTimeMillis() - fisrstAppOpenTime) / (24 * 60 * 60 * 1000));
            int latestAdRevenueRecordDays = ConfigHost.getLastAdRevenueRecordDays(context);
            if (today != latestAdRevenueRecordDays) {
                // 第一次或者已经是第二天
                gDebug.d("New Days. Clear DailyAggregatedAdValue, days: " + today);
                ConfigHost.setLastAdRevenueRecordDays(context, today);

                ConfigHost.setDailyAggregatedAdValue(context, 0);
                ConfigHost.clearAggregatedAdValue001(context);
            }
        }

        float previousDailyAdRevenue = ConfigHost.getDailyAggregatedAdValue(context);
        double dailyAggregatedAdValue = previousDailyAdRevenue + adValue;
        // Stored as a float and flushed at once, so the total is kept even when no threshold
        // config applies.
        ConfigHost.setDailyAggregatedAdValue(context, (float) dailyAggregatedAdValue);
        ConfigHost.flush(context);
        gDebug.d("dailyAdRevenue: " + previousDailyAdRevenue + " -> " + dailyAggregatedAdValue);

        // dailyAdRevenue
        // {
        //        "daily_ad_revenue": {
        //            "US": [
        //                {"threshold": 0.01,"event_name": "ad_value_US_00001"},
        //                {"threshold": 0.02,"event_name": "ad_value_US_00002"}
        //            ]
        //        }
        //    }

        ThJSONObject thresholdsJsonObject = cloudConfigTaichiObject.getJSONObject("daily_ad_revenue");
        if (thresholdsJsonObject == null) {
            gDebug.w("Not find daily_ad_revenue in taichi_v4 remote config. Cancel send taichi event");
            return;
        }

        // A null country only stops event sending; the revenue was already added to the daily
        // total above.
        if (countryCode == null) {
            gDebug.w("Not countryCode. Cancel send taichi event");
            return;
        }

        countryCode = countryCode.toUpperCase(Locale.ROOT);
        ThJSONArray countryCodeThresholdsThJSONArray = thresholdsJsonObject.getJSONArray(countryCode);
        if (countryCodeThresholdsThJSONArray == null) {
            gDebug.w("Not find countryCode in taichi_v4 remote config. Cancel send taichi event. CountryCode: " + countryCode);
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

            // -1 marks a missing threshold; negative values are skipped, while zero is accepted
            // and any positive total reaches it.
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

            // Thresholds above today's total are skipped entirely and leave their side total
            // untouched.
            if (dailyAggregatedAdValue < threshold) {
                gDebug.d("Not reach threshold " + threshold + ", pass sending event " + eventName + ", dailyAggregatedAdValue: " + dailyAggregatedAdValue);
                continue;
            }

            // Crossing case: a previous total of 0.008, a revenue of 0.005 and a threshold of 0.01
            // give a total of 0.013, so the event is sent with value 0.013 and step_over_threshold
            // true, and its side total restarts from zero.
            gDebug.d("Reach threshold " + threshold + ", dailyAggregatedAdValue: " + dailyAggregatedAdValue);
            // 本次刚超过阈值，直接发送事件
            if (previousDailyAdRevenue < threshold) {
                gDebug.d("Send event: " + eventName + ", value: " + dailyAggregatedAdValue);
                Map<String, Object> event = new EasyTracker.EventParamBuilder()
                        .add("currency", "USD")
                        .add("value", dailyAggregatedAdValue)
                        .add("step_over_threshold", true)
                        .build();
                EasyTracker.getInstance().sendEvent(eventName, event);

                ConfigHost.setAggregatedAdValue001(context, eventName, 0);
            } else {
                // 这里计算累积的 value 来进行判断是否发送 0.01 的事件
                double currentAdValue = ConfigHost.getAggregatedAdValue001(context, eventName);
                currentAdValue += ilrdInfo.revenue;
                // Example: with a side total of 0.004, a revenue of 0.007 gives 0.011, which is
                // sent with value 0.011 and reset to 0; a revenue of 0.003 instead gives 0.007,
                // which is stored to wait for the next report. Every threshold already reached
                // gets this step, so one revenue can feed several events.
                if (currentAdValue >= 0.01) {
                    gDebug.d("Send event: " + eventName + ", value: " + currentAdValue);
                    Map<String, Object> event = new EasyTracker.EventParamBuilder()
                            .add("currency", "USD")
                            .add("value", currentAdValue)
                            .add("step_over_threshold", false)
                            .build();
                    EasyTracker.getInstance().sendEvent(eventName, event);

                    ConfigHost.setAggregatedAdValue001(context, eventName, 0);
                } else {
                    gDebug.d("Not reach 0.01, cancel send event");

                    ConfigHost.setAggregatedAdValue001(context, eventName, currentAdValue);
                }
            }

            // Flushed once for each threshold entry that gets this far, so each side-total change
            // is flushed before the next entry is handled.
            ConfigHost.flush(context);
        }
    }

    private static class ConfigHost {

        /**
         * Same key names as the taichi_v3 store; they stay separate because they live in a
         * different ConfigProxy store.
         */
        private static final String KEY_LAST_AD_REVENUE_RECORD_DATE = "last_ad_revenue_record_date";
        private static final String KEY_DAILY_AGGREGATED_AD_VALUE = "daily_aggregated_ad_value";
        private static final String KEY_LAST_AD_REVENUE_RECORD_DAYS = "last_ad_revenue_record_days";

        /**
         * Key of one JSON string that maps each event name to its side total since that event was
         * last sent.
         */
        private static final String KEY_AGGREGATED_AD_VALUE_001 = "aggregated_ad_value_001";

        private static final ConfigProxy gConfigProxy = new ConfigProxy("taichi4");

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

        /**
         * Reads the whole stored JSON object, replaces one event's entry and writes it back, so
         * other events' side totals are kept; a stored string that fails to parse is logged and
         * nothing is written.
         */
        public static void setAggregatedAdValue001(Context context, String eventName, double adValue) {
            try {
                String jsonString = gConfigProxy.getValue(context, KEY_AGGREGATED_AD_VALUE_001, null);
                JSONObject jsonObject;
                if (jsonString != null) {
                    jsonObject = new JSONObject(jsonString);
                } else {
                    jsonObject = new JSONObject();
                }

                jsonObject.put(eventName, adValue);
                gConfigProxy.setValue(context, KEY_AGGREGATED_AD_VALUE_001, jsonObject.toString());
            } catch (JSONException e) {
                gDebug.e(e);
            }
        }

        /**
         * A missing key, unparsable JSON or a missing event name all give 0.
         */
        public static double getAggregatedAdValue001(Context context, String eventName) {
            try {
                String jsonString = gConfigProxy.getValue(context, KEY_AGGREGATED_AD_VALUE_001, null);
                if (jsonString == null) {
                    return 0;
                }

                JSONObject jsonObject = new JSONObject(jsonString);
                return jsonObject.optDouble(eventName, 0);
            } catch (JSONException e) {
                gDebug.e(e);
            }
            return 0;
        }

        /**
         * Removes the whole JSON map, so every event's side total restarts at 0.
         */
        public static void clearAggregatedAdValue001(Context context) {
            gConfigProxy.remove(context, KEY_AGGREGATED_AD_VALUE_001);
        }

        public static void flush(Context context) {
            gConfigProxy.flush(context);
        }
    }
}
