/*
 * Maps the row the cursor currently points at to a NotificationInfo. Moving the cursor is left to
 * the caller.
 */
package com.android.mms.notificationclean.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.android.mms.notificationclean.model.NotificationInfo;

/**
 * Reads the current notification_store row as a NotificationInfo.
 */
public class NotificationCursor extends CursorWrapper {

    public NotificationCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads the current row without moving, so call moveToNext or moveToFirst first.
     * getColumnIndexOrThrow throws IllegalArgumentException if any of the seven columns is missing
     * from the query.
     */
    public NotificationInfo getNotificationInfo() {
        NotificationInfo info = new NotificationInfo();
        info.notificationId = getInt(getColumnIndexOrThrow("notification_id"));
        info.packageName = getString(getColumnIndexOrThrow("package_name"));
        info.sender = getString(getColumnIndexOrThrow("sender"));
        info.title = getString(getColumnIndexOrThrow("title"));
        info.content = getString(getColumnIndexOrThrow("content"));
        info.time = getLong(getColumnIndexOrThrow("time"));
        info.readStatus = getInt(getColumnIndexOrThrow("read_status"));
        return info;
    }
}
