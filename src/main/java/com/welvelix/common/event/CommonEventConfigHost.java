/*
 * Keeps the flag that marks the day-1 retention event as handled, in the "th_common_event" store,
 * and reads it as false until it is written.
 */
package com.welvelix.common.event;

import android.content.Context;

import com.welvelix.common.ConfigProxy;

class CommonEventConfigHost {
    private static final String CONFIG_FILE_NAME = "th_common_event";
    private static final ConfigProxy gConfigProxy = new ConfigProxy(CONFIG_FILE_NAME);

    private static final String KEY_HAS_SENT_REPORT_RETENTION_DAY_1 = "has_sent_report_retention_day_1";

    public static boolean hasReportRetentionDay1(Context context) {
        return gConfigProxy.getValue(context, KEY_HAS_SENT_REPORT_RETENTION_DAY_1, false);
    }

    /**
     * Returns whatever setValue reports for the write.
     */
    public static boolean setHasReportRetentionDay1(Context context, boolean value) {
        return gConfigProxy.setValue(context, KEY_HAS_SENT_REPORT_RETENTION_DAY_1, value);
    }
}
