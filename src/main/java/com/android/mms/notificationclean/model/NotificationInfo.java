/*
 * Mutable holder: NotificationCursor fills every field from a row, and NotificationDao.update
 * writes the rest back under notificationId.
 */
package com.android.mms.notificationclean.model;

/**
 * One notification kept by the cleaner: a row of the notification_store table.
 */
public class NotificationInfo {
    public int notificationId;
    public String packageName;
    public String sender;
    public String title;
    public String content;
    public long time;
    /** 0 unread, 1 read. */
    public int readStatus;
}
