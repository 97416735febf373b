/*
 * Handles the broadcast fired when a push notification is dismissed. It normalises the push id and
 * action type, then forwards them with the stored extras to the push broadcast handler and records
 * a push_custom_dismiss analytics event. Nothing after the id check runs until PushManager has
 * been initialised.
 */
package com.welvelix.common.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.core.ThinkLog;

import java.util.HashMap;

import com.welvelix.common.push.PushManager;

import app.push.util.PushTrackLog;

import analytics.Analytics;

public class PushDismissBroadcastReceiver extends BroadcastReceiver {

    public static final ThinkLog logger = new ThinkLog("PushDismissBroadcastReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Any other action reaching this receiver is ignored.
        if ("com.welvelix.push.intent.DISMISS".equals(action)) {
            onPushDismiss(context, intent);
        }
    }

    private void onPushDismiss(Context context, Intent intent) {
        logger.logDebugMessage("==> onPushDismiss");

        String pushMessageId = intent.getStringExtra("push_id");
        logger.logDebugMessage("push message id: " + pushMessageId);

        // A missing or empty id becomes NONE, so the handler and the analytics event always get a
        // non-empty value.
        if (TextUtils.isEmpty(pushMessageId)) {
            pushMessageId = "NONE";
        }

        if (!PushManager.isInitialized()) {
            logger.logError("PushManager is not initialized and skip this onPushDismiss, please check the PushManger.init() config",
                    null);
            return;
        }

         String intentActionType = intent.getStringExtra("intent_action_type");
        // Only null is replaced here; an empty string is passed on unchanged.
        if (intentActionType == null) {
            intentActionType = "NONE";
        }
        // The extras bundle may be null when the intent carries none.
        PushManager.getInstance(context).getPushBroadcastHandler().onPushBundle(context, pushMessageId, intentActionType,
                intent.getBundleExtra("intent_action_extras"));
        PushTrackLog.logger.logDebugMessage("==> track push notification dismiss action, pushId: " + pushMessageId);
        Analytics analytics = Analytics.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("push_id", pushMessageId);
        analytics.sendEvent("push_custom_dismiss", params);
    }
}
