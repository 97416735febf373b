/*
 * Sends two tracker events. One is a single retention_day_1 event when the app is used on the
 * calendar day after install. The other is a deep_link_ace event for intents whose data host is
 * open.app.ace, tagged with the feature named in the URI. The retention check keeps its sent flag
 * in CommonEventConfigHost, so it can be called on every launch.
 */
package com.welvelix.common.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.welvelix.common.ThLog;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.common.util.CommonUtils;

public class CommonEvents {

    private static final ThLog gDebug = ThLog.createCommonLogger("CommonEvents");

    private static final String EVENT_RETENTION_DAY_1 = "retention_day_1";

    /**
     * More than two days after install, the flag is set without sending, which ends the checks.
     * Within that window, a call that is not on the next day stores nothing, so later calls try
     * again.
     */
    public static void sendRetentionDay1EventIfNeeded(Context context, long installTime) {
        if (CommonEventConfigHost.hasReportRetentionDay1(context)) {
            return;
        }

        long milliSecondsSinceInstall = System.currentTimeMillis() - installTime;
        if (milliSecondsSinceInstall > 2 * DateUtils.DAY_IN_MILLIS) {
            CommonEventConfigHost.setHasReportRetentionDay1(context, true);
            return;
        }

        if (isNextNatureInstallDay(installTime)) {
            EasyTracker.getInstance().sendEvent(EVENT_RETENTION_DAY_1, null);
            CommonEventConfigHost.setHasReportRetentionDay1(context, true);
        }
    }

    private static final String EVENT_DEEP_LINK_ACE = "deep_link_ace";
    private static final String INTENT_DEEP_LINK_DATA_HOST = "open.app.ace";
    private static final String INTENT_DEEP_LINK_DATA_PATH_OPEN_FEATURE = "/open_feature";
    private static final String INTENT_DEEP_LINK_DATA_PARAM_FEATURE = "feature";
    /**
     * Returns true for any intent with the matching host, even when no feature can be parsed; then
     * the feature_id is "none".
     */
    public static boolean sendAceEventIfNeeded(Intent intent) {
        if (!isDeepLinkIntent(intent)) {
            return false;
        }

        String feature = getFeatureFromAceIntent(intent);

        EasyTracker.getInstance().sendEvent(EVENT_DEEP_LINK_ACE, new EasyTracker.EventParamBuilder()
                .add("feature_id", feature != null ? feature : "none")
                .build());
        return true;
    }

    public static boolean isDeepLinkIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri intentData = intent.getData();
        if (intentData == null) {
            return false;
        }

        return INTENT_DEEP_LINK_DATA_HOST.equalsIgnoreCase(intentData.getHost());
    }

    public static String getFeatureFromAceIntent(Intent intent) {
        Uri uri = intent.getData();

        String host = uri.getHost();
        if (!INTENT_DEEP_LINK_DATA_HOST.equalsIgnoreCase(host)) {
            gDebug.i("Unknown data host, host: " + host);
            return null;
        }

        String path = uri.getPath();
        if (!INTENT_DEEP_LINK_DATA_PATH_OPEN_FEATURE.equalsIgnoreCase(path)) {
            gDebug.i("Unknown data path, path: " + path);
            return null;
        }

        String feature = uri.getQueryParameter(INTENT_DEEP_LINK_DATA_PARAM_FEATURE);
        if (TextUtils.isEmpty(feature)) {
            gDebug.i("Unexpected uri format, uri: " + uri);
            return null;
        }

        gDebug.d("featureId: " + feature);

        return feature;
    }

    private static boolean isNextNatureInstallDay(long installTime) {
        long now = System.currentTimeMillis();
        long timeSinceInstall = now - installTime;

        // Require at least 8 hours since install
        long hoursSinceInstall = timeSinceInstall / (DateUtils.HOUR_IN_MILLIS * 8);
        // Integer division means anything under 8 hours gives 0, and so does a negative span from
        // a clock earlier than installTime.
        if (hoursSinceInstall < 1) {
            return false;
        }

        // For example, an install at 23:00 and a call at 09:00 the next day is 10 hours, which
        // passes the check above, and then depends on natureDaysDiff returning 1.
        return (CommonUtils.natureDaysDiff(now, installTime) == 1);
    }
}
