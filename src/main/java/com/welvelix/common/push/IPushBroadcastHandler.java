package com.welvelix.common.push;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's handling of the pushes it receives; true when the push was handled.
 */
public interface IPushBroadcastHandler {

    boolean handlePushData(Context context, String pushId, String action, JSONObject payload,
                           JSONObject jsonData, boolean isBestEffortPriority);

    boolean handlePushNotificationOnForeground(Context context, String action, String title, String body,
                                               Map<String, String> data);
}
