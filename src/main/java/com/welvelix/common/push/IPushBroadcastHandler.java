/*
 * Adds two default methods that forward to the PushCallback methods. An implementer writes only
 * the PushCallback ones.
 */
package com.welvelix.common.push;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import app.push.PushCallback;

/**
 * The app's handling of the pushes it receives; true when the push was handled. The same handler
 * as PushCallback (the app's PushHandler), under the names PushRouter calls.
 */
public interface IPushBroadcastHandler extends PushCallback {

    default boolean handlePushData(Context context, String pushId, String action, JSONObject payload,
                                   JSONObject jsonData, boolean isBestEffortPriority) {
        // Passes every argument through in the same order and returns onPushData's result.
        return onPushData(context, pushId, action, payload, jsonData, isBestEffortPriority);
    }

    default boolean handlePushNotificationOnForeground(Context context, String action, String title, String body,
                                                       Map<String, String> data) {
        // The argument order changes: action moves from second place to fourth, after title and
        // body, when passed to onPushAction.
        return onPushAction(context, title, body, action, data);
    }
}
