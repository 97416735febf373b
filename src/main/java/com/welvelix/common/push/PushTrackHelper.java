/*
 * Static helpers that log and then send one tracking event for a push notification being opened or
 * dismissed. Each event is keyed only by the push id, and no instance state or setup is needed.
 */
package com.welvelix.common.push;

import com.welvelix.common.ThLog;
import com.welvelix.common.track.EasyTracker;

public class PushTrackHelper {

    private static final ThLog gDebug = ThLog.createCommonLogger("PushTrackHelper");

    public static void trackPushOpen(String pushId) {
        gDebug.d("==> track push notification open action, pushId: " + pushId);
        EasyTracker.getInstance().sendEvent("push_custom_open", new EasyTracker.EventParamBuilder().add("push_id", pushId).build());
    }

    public static void trackPushDismiss(String pushId) {
        gDebug.d("==> track push notification dismiss action, pushId: " + pushId);
        EasyTracker.getInstance().sendEvent("push_custom_dismiss", new EasyTracker.EventParamBuilder().add("push_id", pushId).build());
    }
}
