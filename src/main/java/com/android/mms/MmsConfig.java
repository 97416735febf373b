/*
 * Reports whether this app is the default SMS app and exposes fixed messaging options and
 * per-thread message count bounds. The options are compile-time constants, so every getter except
 * isSmsEnabled always returns the same value.
 */
package com.android.mms;

import android.content.Context;
import android.provider.Telephony;

/**
 * Messaging capabilities of this app: whether it is the default SMS app, and which SMS/MMS
 * options it offers.
 */
public class MmsConfig {
    /**
     * Read reports are the only option switched off here.
     */
    private static final boolean SMS_DELIVERY_REPORTS_ENABLED = true;
    private static final boolean MMS_ENABLED = true;
    private static final boolean MMS_DELIVERY_REPORTS_ENABLED = true;
    private static final boolean MMS_READ_REPORTS_ENABLED = false;
    private static final boolean GROUP_MMS_ENABLED = true;
    /**
     * Bounds only exposed through getters; nothing in this class enforces them.
     */
    private static final int MIN_MESSAGE_COUNT_PER_THREAD = 2;
    private static final int MAX_MESSAGE_COUNT_PER_THREAD = 5000;

    /** True while this app is the default SMS app. */
    public static boolean isSmsEnabled(Context context) {
        // getDefaultSmsPackage can return null when no default is set. Calling equals on our own
        // name turns that into false instead of a NullPointerException.
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    public static boolean getSmsDeliveryReportsEnabled() {
        return SMS_DELIVERY_REPORTS_ENABLED;
    }

    public static boolean getMmsEnabled() {
        return MMS_ENABLED;
    }

    public static boolean getMmsDeliveryReportsEnabled() {
        return MMS_DELIVERY_REPORTS_ENABLED;
    }

    public static boolean getMmsReadReportsEnabled() {
        return MMS_READ_REPORTS_ENABLED;
    }

    public static boolean getGroupMmsEnabled() {
        return GROUP_MMS_ENABLED;
    }

    public static int getMinMessageCountPerThread() {
        return MIN_MESSAGE_COUNT_PER_THREAD;
    }

    public static int getMaxMessageCountPerThread() {
        return MAX_MESSAGE_COUNT_PER_THREAD;
    }
}
