/*
 * Formats stored notification times with the platform's DateUtils.
 */
package com.android.mms.notificationclean.ui;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Display helpers of the notification cleaner screens.
 */
public class UiUtils {

    /** Date and time of a stored notification, in the device's format. */
    public static String formatTime(Context context, long time) {
        // time is in epoch milliseconds. The flags give an abbreviated date plus time in the
        // device's locale and 12/24-hour setting.
        return DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
    }
}
