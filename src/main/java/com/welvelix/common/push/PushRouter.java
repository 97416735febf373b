/*
 * Hands incoming Firebase messages to the handler registered through PushManager.init and records
 * receive events. Data messages arrive with a JSON body, and notification messages arrive with a
 * string map. Both paths refuse to run before PushManager is initialized. Each picks an action
 * from three alternative keys in the same priority order, passes it to the handler, logs a receive
 * event, and logs a skip event when the handler reports it did not act. Both entry methods are
 * synchronized, so the singleton handles one message at a time.
 */
package com.welvelix.common.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.welvelix.common.ThLog;
import com.welvelix.common.track.EasyTracker;

import java.util.Map;

import org.json.JSONObject;

public final class PushRouter {
    private static final ThLog gDebug = ThLog.createCommonLogger("PushRouter");

    private static volatile PushRouter gInstance = null;
    private final Context mAppContext;

    private PushRouter(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static PushRouter getInstance(Context context) {
        if (gInstance == null) {
            synchronized (PushRouter.class) {
                if (gInstance == null) {
                    gInstance = new PushRouter(context);
                }
            }
        }
        return gInstance;
    }

    /**
     * Returns false when setup is missing or either id is empty. Otherwise it returns true
     * whatever the handler decides. messageType is only checked for emptiness and is not passed
     * on.
     */
    public synchronized boolean handlePushData(
            String pushId,
            String messageType,
            JSONObject jsonData,
            int bestEffortPriority,
            int originalPriority) {
        if (!PushManager.isInitialized()) {
            gDebug.e("PushManager is not initialized and skip handlePushData, please check the PushManger.init() config");
            return false;
        }

        if (TextUtils.isEmpty(pushId) || TextUtils.isEmpty(messageType)) {
            return false;
        }

        String action = getPushCustomActionTypeFromJsonData(jsonData);
        // optJSONObject yields null when data is absent or not an object, and the handler receives
        // that null. The last handler argument is true only when bestEffortPriority equals 1.
        JSONObject payload = jsonData.optJSONObject("data");
        boolean isPushAction = PushManager.getInstance(mAppContext).getPushBroadcastHandler().handlePushData(mAppContext, pushId, action, payload, jsonData, bestEffortPriority == 1);

        EasyTracker.getInstance().sendEvent("push_custom_receive",
                new EasyTracker.EventParamBuilder()
                        .add("push_type", "data")
                        .add("push_id", pushId)
                        .add("action_type", action)
                        .add("priority", bestEffortPriority)
                        .add("original_priority", originalPriority)
                        .build());

        if (!isPushAction) {
            EasyTracker.getInstance().sendEvent("push_receive_skip", EasyTracker.EventParamBuilder.common(action));
        }

        return true;
    }

    public synchronized boolean handlePushNotification(
            RemoteMessage.Notification notification,
            Map<String, String> data,
            int bestEffortPriority,
            int originalPriority) {
        if (!PushManager.isInitialized()) {
            gDebug.e("PushManager is not initialized and skip this handlePushNotification, please check the PushManger.init() config");
            return false;
        }

        // Unlike the data path there is no NONE fallback: a message that has none of the three
        // keys never reaches the handler.
        String action = data.get("custom_action_type");
        if (action == null) {
            action = data.get("action");
        }
        if (action == null) {
            action = data.get("action_type");
        }
        if (action == null) {
            return false;
        }

        // All three action keys are removed, so the handler sees only the remaining fields. This
        // changes the caller's map, which must therefore be mutable.
        data.remove("custom_action_type");
        data.remove("action");
        data.remove("action_type");

        boolean isPushAction = PushManager.getInstance(mAppContext)
                .getPushBroadcastHandler()
                .handlePushNotificationOnForeground(
                        mAppContext,
                        action,
                        notification.getTitle(),
                        notification.getBody(),
                        data
                );

        EasyTracker.getInstance().sendEvent("push_custom_receive",
                new EasyTracker.EventParamBuilder()
                        .add("push_type", "notification")
                        .add("action_type", action)
                        .add("priority", bestEffortPriority)
                        .add("original_priority", originalPriority)
                        .build());

        if (!isPushAction) {
            EasyTracker.getInstance().sendEvent("push_receive_skip", EasyTracker.EventParamBuilder.common(action));
        }
        return false;
    }

    /**
     * optString returns an empty string for a missing key, so the emptiness checks cover both
     * absent and blank values. Example: {"action":"open"} gives open, and an object with none of
     * the keys gives NONE.
     */
    private static String getPushCustomActionTypeFromJsonData(JSONObject jsonData) {
        String action = jsonData.optString("custom_action_type");
        if (TextUtils.isEmpty(action)) {
            action = jsonData.optString("action");
        }
        if (TextUtils.isEmpty(action)) {
            action = jsonData.optString("action_type");
        }
        if (!TextUtils.isEmpty(action)) {
            return action;
        }
        return "NONE";
    }
}
