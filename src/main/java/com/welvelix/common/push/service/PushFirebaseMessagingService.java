/*
 * Receives Firebase Cloud Messaging pushes and routes them to the app's push broadcast handler
 * along one of two paths. Data-only messages, which have no notification block, must carry
 * push_id, time and a JSON data payload. Notification messages are routed by an action type taken
 * from their data map. Both paths lock the PushRouter instance while they check initialisation,
 * resolve the action type, call the handler and send push_custom_receive, plus push_receive_skip
 * when the handler declines. New registration tokens go to PushManager.
 */
package com.welvelix.common.push.service;

import android.text.TextUtils;

import app.core.ThinkLog;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import com.welvelix.common.push.PushManager;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.common.push.PushRouter;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.Analytics;

public class PushFirebaseMessagingService extends FirebaseMessagingService {
    public static final ThinkLog logger = new ThinkLog("PushFirebaseMessagingService");

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        logger.logDebugMessage("==> onMessageReceived");

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        boolean ok = false;
        if (notification == null) {
            String pushMessageId = remoteMessage.getData().get("push_id");
            String pushMessageTime = remoteMessage.getData().get("time");
            String raw = remoteMessage.getData().get("data");
            logger.logDebugMessage("getData: " + remoteMessage.getData() + ", messageType: " + remoteMessage.getNotification());

            JSONObject payloadJson = null;
            // A missing data field leaves payloadJson null, which skips handling later. Malformed
            // JSON drops the whole message here, before any analytics are sent.
            if (raw != null) {
                try {
                    payloadJson = new JSONObject(raw);
                } catch (JSONException e) {
                    logger.logError("PushFCM : Ignoring push because of JSON exception while processing: " + raw, e);
                    return;
                }
            }

            PushRouter router = PushRouter.getInstance(this);
            int priority = remoteMessage.getPriority();
            int originalPriority = remoteMessage.getOriginalPriority();
            // Holding the router's monitor serialises this block with any other code that locks
            // the same object.
            synchronized (router) {
                if (!PushManager.isInitialized()) {
                    logger.logError("PushManager is not initialized and skip handlePushData, please check the PushManger.init() config",
                            null);
                } else if (payloadJson != null && !TextUtils.isEmpty(pushMessageId) && !TextUtils.isEmpty(pushMessageTime)) {
                    // optString returns an empty string for a missing key, so the chain tries
                    // custom_action_type, then action, then action_type, and falls back to NONE.
                    // For example, a payload with only action_type=open yields open.
                    String actionType = payloadJson.optString("custom_action_type");
                    if (TextUtils.isEmpty(actionType)) {
                        actionType = payloadJson.optString("action");
                    }
                    if (TextUtils.isEmpty(actionType)) {
                        actionType = payloadJson.optString("action_type");
                    }
                    if (TextUtils.isEmpty(actionType)) {
                        actionType = "NONE";
                    }
                    // priority == 1 matches RemoteMessage.PRIORITY_HIGH, so the last argument
                    // tells the handler whether the message was delivered at high priority.
                    ok = PushManager.getInstance(this).getPushBroadcastHandler().onPushData(getApplicationContext(), pushMessageId, actionType,
                            payloadJson.optJSONObject("data"), payloadJson, priority == 1);
                    Analytics analytics = Analytics.getInstance();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("push_type", "data");
                    params.put("push_id", pushMessageId);
                    params.put("action_type", actionType);
                    params.put("priority", priority);
                    params.put("original_priority", originalPriority);
                    analytics.sendEvent("push_custom_receive", params);
                    // push_receive_skip is sent in addition to push_custom_receive, not instead of
                    // it.
                    if (!ok) {
                        Analytics.getInstance().sendEvent("push_receive_skip", EasyTracker.EventParamBuilder.common(actionType));
                    }
                }
            }

            // ok stays false whenever handling was skipped above, so failure here also covers
            // missing fields, a missing payload or an uninitialised PushManager.
            if (ok) {
                logger.logDebugMessage("handlePushData success");
            } else {
                logger.logDebugMessage("handlePushData failure");
            }
        } else {
            PushRouter router = PushRouter.getInstance(this);
            Map<String, String> data = remoteMessage.getData();
            int priority = remoteMessage.getPriority();
            int originalPriority = remoteMessage.getOriginalPriority();
            synchronized (router) {
                if (!PushManager.isInitialized()) {
                    logger.logError("PushManager is not initialized and skip this handlePushNotification, please check the PushManger.init() config",
                            null);
                } else {
                    String actionType = data.get("custom_action_type");
                    // Unlike the data path, these checks test only for null, so an empty value
                    // ends the chain. When none of the keys is present, nothing is forwarded and
                    // ok stays false.
                    if (actionType == null) {
                        actionType = data.get("action");
                    }
                    if (actionType == null) {
                        actionType = data.get("action_type");
                    }
                    if (actionType != null) {
                        // The routing keys are removed so that the map handed to onPushAction
                        // holds only the remaining extras.
                        data.remove("custom_action_type");
                        data.remove("action");
                        data.remove("action_type");
                        ok = PushManager.getInstance(this).getPushBroadcastHandler().onPushAction(getApplicationContext(),
                                notification.getTitle(), notification.getBody(), actionType, data);
                        Analytics analytics = Analytics.getInstance();
                        HashMap<String, Object> params = new HashMap<>();
                        // This event carries no push_id, unlike the data path.
                        params.put("push_type", "notification");
                        params.put("action_type", actionType);
                        params.put("priority", priority);
                        params.put("original_priority", originalPriority);
                        analytics.sendEvent("push_custom_receive", params);
                        if (!ok) {
                            Analytics.getInstance().sendEvent("push_receive_skip", EasyTracker.EventParamBuilder.common(actionType));
                        }
                    }
                }
            }
            if (ok) {
                logger.logDebugMessage("handlePushNotification success");
            } else {
                logger.logDebugMessage("handlePushNotification failure");
            }
        }

    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        logger.logDebugMessage("==> onNewToken");

        // A null or empty token is dropped without calling PushManager.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        PushManager.getInstance(this).sendUserPushTokenByEventIfNeeded(token);
    }
}
