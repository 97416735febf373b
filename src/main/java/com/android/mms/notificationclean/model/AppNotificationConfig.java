/*
 * Mutable holder filled by AppListLoader; the adapter checks the switch for any interceptType
 * other than 0.
 */
package com.android.mms.notificationclean.model;

/**
 * Whether the cleaner intercepts one app's notifications: a row of notification_clean_config plus
 * the app's label for the list.
 */
public class AppNotificationConfig {
    public String packageName;
    public String appName;
    /** 0 lets the app's notifications through, 1 intercepts them. */
    public int interceptType;
}
