/*
 * Sends events, purchases and user properties to Firebase Analytics as an AsyncQueue subclass.
 * initSdk gets the FirebaseAnalytics instance, tags it with the device id and runs the callback
 * right away, so AsyncQueue flushes its queued events during init. Every event name and user
 * property key is rewritten with sanitizeEventName and cut by truncate to a fixed length before it
 * reaches Firebase.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import app.core.AppHelper;
import app.core.ThinkLog;
import app.service.StringUtils2;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseTrackHandler extends AsyncQueue {
    public static final ThinkLog LOGGER = new ThinkLog("EasyTracker/FirebaseTrackHandler");

    /**
     * Null until initSdk runs; dispatchEvent and setUserProperties use it without a check, so they
     * rely on initialization having run first.
     */
    public FirebaseAnalytics firebaseAnalytics;

    public final Context context;

    public FirebaseTrackHandler(Context context) {
        this.context = context;
    }

    @Override
    public void trackPurchase(IapRevenueData purchaseRevenueData) {
        // An empty or null currency or sku falls back to "USD" or "unknown". A null iapType or
        // scene is later dropped by dispatchEvent, since null is not a String.
        Map<String, Object> billingEvent = new HashMap<String, Object>() {
            {
                put("currency", StringUtils2.defaultIfEmpty(purchaseRevenueData.currency, "USD"));
                put("value", purchaseRevenueData.revenue);
                put("sku_id", StringUtils2.defaultIfEmpty(purchaseRevenueData.skuId, "unknown"));
                put("iap_type", purchaseRevenueData.iapType);
                put("scene", purchaseRevenueData.scene);
                put("free_trial", purchaseRevenueData.isFreeTrial);
                put("discount_offer", purchaseRevenueData.isDiscountOffer);

                put("estimate_value", purchaseRevenueData.estimateRevenue);
            }
        };

        String eventId = "th_in_app_purchase";
        // Calls dispatchEvent directly rather than through track, so the purchase is never queued
        // and needs firebaseAnalytics to be set already.
        dispatchEvent(eventId, billingEvent);

        StringBuilder parametersText = new StringBuilder();
        // The map always holds eight keys here, so the log text starts on a new line, with one
        // line per key.
        if (billingEvent.size() > 1) {
            parametersText.append("\n");
        }
        for (Map.Entry<String, Object> entry : billingEvent.entrySet()) {
            parametersText.append(entry.getKey());
            parametersText.append(" => ");
            parametersText.append(entry.getValue());
            parametersText.append("\n");
        }
        LOGGER.logDebugMessage("sendEvent, eventId: " + eventId + ", parameters: " + parametersText.toString());
    }

    @Override
    public void setUserProperties(List<Pair<String, String>> properties) {
        if (properties == null || properties.isEmpty()) {
            return;
        }

        for (int i = 0; i < properties.size(); i++) {
            Pair<String, String> pair = properties.get(i);

            String key = pair.first;
            String value = pair.second;
            // A null value is sent as an empty string, while a pair with a null key is skipped
            // entirely.
            if (value == null) {
                value = "";
            }

            if (key != null) {
                key = sanitizeEventName(key);

                // Keys are cut to 24 characters and values to 36, so a 30-character key keeps only
                // its first 24.
                firebaseAnalytics.setUserProperty(truncate(key, 24), truncate(value, 36));
            }
        }
    }

    @Override
    public void initSdk(Runnable callback) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());

        // Uses the Application stored by AsyncQueue.init, which is set before performInit calls
        // this method.
        firebaseAnalytics.setUserId(AppHelper.getDeviceId(application));

        new Handler(Looper.getMainLooper()).postDelayed(this::onInitDelayed, 1_200);

        // Runs synchronously, so pending events are flushed before initSdk returns.
        callback.run();
    }

    @Override
    public void dispatchEvent(String eventName, Map<String, Object> parameters) {
        Bundle bundle;
        if (parameters == null) {
            // A null map gives a null bundle, so the event is logged with no parameters.
            bundle = null;
        } else {
            bundle = new Bundle();
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                Object value = entry.getValue();
                // Each supported type keeps its own Bundle type; null values and other types are
                // left out.
                if (value instanceof Integer) {
                    bundle.putInt(entry.getKey(), (int) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(entry.getKey(), (boolean) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(entry.getKey(), (float) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(entry.getKey(), (double) value);
                } else if (value instanceof Long) {
                    bundle.putLong(entry.getKey(), (long) value);
                } else if (value instanceof String) {
                    bundle.putString(entry.getKey(), (String) value);
                }
            }
        }

        eventName = sanitizeEventName(eventName);

        // Hyphens become underscores and names are cut to 40 characters, so a 45-character name
        // keeps its first 40.
        firebaseAnalytics.logEvent(truncate(eventName, 40), bundle);
    }

    @Override
    public boolean isDelayedInit() {
        return false;
    }

    private void onInitDelayed() {
        LOGGER.logDebugMessage("FirebaseAnalytics initialized");
    }

    /**
     * 将名字中的 - 替换为 _
     *
     * @param eventName eventName
     * @return s
     */
    public final String sanitizeEventName(String eventName) {
        if (eventName == null) {
            return null;
        }

        if (eventName.contains("-")) {
            // th-get-time-token
            eventName = eventName.replace("-", "_");
            // th_get_time_token
        }
        return eventName;
    }

    public final String truncate(String text, int maxLength) {
        if (text == null) {
            return null;
        }
        // Returns the first maxLength characters, so truncate("abcdef", 4) is "abcd"; shorter text
        // and null come back unchanged.
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }
}
