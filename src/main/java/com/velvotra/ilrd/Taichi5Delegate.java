/*
 * Accumulates ad revenue separately for each configured event name and sends a tracking event once
 * that name's running total reaches its threshold. onILRDEvent reads the remote config object
 * "taichi_v5" and walks its "thresholds" array. For each entry it adds the impression's revenue to
 * the total kept under that entry's event name. The nested ConfigHost stores all totals as one
 * JSON map string under a single key of a "taichi5" ConfigProxy. Reaching a threshold sends the
 * event with the whole total as its value and resets that name's total to zero.
 */
package com.velvotra.ilrd;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velvotra.core.ILRDInfo;
import com.welvelix.common.ConfigProxy;
import com.welvelix.common.ThLog;
import com.welvelix.common.remoteconfig.AppRemoteConfigController;
import com.welvelix.common.remoteconfig.ThJSONArray;
import com.welvelix.common.remoteconfig.ThJSONObject;
import com.welvelix.common.track.EasyTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class Taichi5Delegate implements ILRDReporter.Delegate {
    private static final ThLog gDebug = ThLog.fromClass(Taichi5Delegate.class);

    @Override
    public synchronized void onILRDEvent(@NonNull Context context, @NonNull ILRDInfo ilrdInfo) {
        // Zero or negative revenue would add nothing to any total, so it is dropped before any
        // config lookup.
        if (ilrdInfo.revenue <= 0) {
            return;
        }
        ThJSONObject taichiV5Config = AppRemoteConfigController.getInstance().getJsonObject("taichi_v5", null);
        if (taichiV5Config == null) {
            gDebug.i("Not find taichi_v5 remote config. Cancel send taichi event");
            return;
        }
        // A config object that omits "enabled" counts as enabled; only an explicit false stops
        // reporting.
        if (!taichiV5Config.getBoolean("enabled", true)) {
            gDebug.i("Taichi_v5 is not enabled. Cancel send taichi event");
            return;
        }
        ThJSONArray thresholdJsonArray = taichiV5Config.getJSONArray("thresholds");
        if (thresholdJsonArray == null) {
            gDebug.w("Not find thresholds in taichi_v5 remote config. Cancel send taichi event");
            return;
        }

        int count = thresholdJsonArray.length();
        // Entries are handled independently: a malformed entry is skipped with a warning and the
        // rest still run, and two entries naming the same event_name share one stored total, so
        // both add this revenue to it.
        for (int i = 0; i < count; i++) {
            ThJSONObject thresholdJsonObject = thresholdJsonArray.getJSONObject(i);
            if (thresholdJsonObject == null) {
                gDebug.w("Failed to get thresholdJsonObject at index " + i);
                continue;
            }

            // A missing threshold reads as -1 and is skipped; a threshold of 0 is accepted and
            // makes the event fire on every positive-revenue impression.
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

            // Example: stored 0.03 plus revenue 0.015 against threshold 0.05 gives 0.045, which is
            // stored; a following 0.01 impression gives 0.055, which sends the event with value
            // 0.055 and resets the total to 0.
            double ltvOfEvent = ConfigHost.getAggregatedAdValue(context, eventName);
            ltvOfEvent += ilrdInfo.revenue;
            if (ltvOfEvent < threshold) {
                gDebug.d("Not reach threshold " + threshold + ", pass sending event " + eventName + ", ltvOfEvent: " + ltvOfEvent);
                ConfigHost.setAggregatedAdValue(context, eventName, ltvOfEvent);
            } else {
                gDebug.d("Send event: " + eventName + ", value: " + ltvOfEvent);
                EasyTracker.getInstance().sendEvent(eventName,
                        new EasyTracker.EventParamBuilder()
                                .add("currency", "USD")
                                .add("value", ltvOfEvent)
                                .build());
                // Resetting to zero rather than subtracting the threshold means any amount over
                // the threshold is reported once and not carried into the next round.
                ConfigHost.setAggregatedAdValue(context, eventName, 0.0);
            }
            ConfigHost.flush(context);
        }
    }

    private static class ConfigHost {

        /**
         * The single key holds a JSON object mapping each event name to its running total, such as
         * {"name": 0.045}.
         */
        private static final String KEY_AGGREGATED_AD_VALUE = "aggregated_ad_value";

        private static final ConfigProxy gConfigProxy = new ConfigProxy("taichi5");

        /**
         * Read-modify-write of the whole map: the stored JSON is parsed, one name's entry is
         * replaced and the full map is written back. A missing stored value starts a fresh map; a
         * JSONException is logged and no write happens, leaving the stored map unchanged.
         */
        public static void setAggregatedAdValue(@NonNull Context context, @NonNull String eventName, double adValue) {
            try {
                String jsonStr = gConfigProxy.getValue(context, KEY_AGGREGATED_AD_VALUE, null);
                JSONObject mapJsonObject = null;
                if (jsonStr != null) {
                    mapJsonObject = new JSONObject(jsonStr);
                }
                if (mapJsonObject == null) {
                    mapJsonObject = new JSONObject();
                }
                mapJsonObject.put(eventName, adValue);
                gConfigProxy.setValue(context, KEY_AGGREGATED_AD_VALUE, mapJsonObject.toString());
            } catch (JSONException e) {
                gDebug.e(e);
            }
        }

        /**
         * Returns 0.0 when nothing is stored, when the name has no numeric entry, or when the
         * stored string cannot be parsed, so an event seen for the first time starts from zero.
         */
        public static double getAggregatedAdValue(@NonNull Context context, @NonNull String eventName) {
            try {
                String jsonStr = gConfigProxy.getValue(context, KEY_AGGREGATED_AD_VALUE, null);
                if (jsonStr == null) {
                    return 0.0;
                }
                JSONObject mapJsonObject = new JSONObject(jsonStr);
                return mapJsonObject.optDouble(eventName, 0.0);
            } catch (JSONException e) {
                gDebug.e(e);
                return 0.0;
            }
        }

        public static void flush(@NonNull Context context) {
            gConfigProxy.flush(context);
        }
    }
}
