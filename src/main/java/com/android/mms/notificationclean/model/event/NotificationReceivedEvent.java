package com.android.mms.notificationclean.model.event;

/**
 * Posted on EventBus when the stored notifications changed, so the message center reloads.
 */
public class NotificationReceivedEvent {
}
