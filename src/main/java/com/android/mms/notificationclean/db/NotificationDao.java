/*
 * Queries and updates notification_store rows by notification_id through the process-wide open
 * helper.
 */
package com.android.mms.notificationclean.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.mms.notificationclean.model.NotificationInfo;

/**
 * The notification_store table.
 */
public class NotificationDao {
    public final SQLiteOpenHelper dbHelper;

    public NotificationDao(Context context) {
        // Takes the shared OpenHelper, so every helper and DAO uses one database connection.
        dbHelper = new NotificationDbHelper(context).openHelper;
    }

    /** Rows of the given notification id. */
    public Cursor queryById(int notificationId) {
        // A null projection returns all columns, which is what NotificationCursor needs. The
        // caller must close the returned cursor.
        return dbHelper.getReadableDatabase().query("notification_store", null, "notification_id=?",
                new String[]{String.valueOf(notificationId)}, null, null, null);
    }

    /** Writes the info's fields to the rows of its notification id. */
    public boolean update(NotificationInfo info) {
        ContentValues values = new ContentValues();
        values.put("package_name", info.packageName);
        values.put("sender", info.sender);
        values.put("title", info.title);
        values.put("content", info.content);
        values.put("time", info.time);
        values.put("read_status", info.readStatus);
        // notification_id is not unique, so every row with that id is rewritten. The result is
        // true when at least one row changed and false when none matched.
        return dbHelper.getWritableDatabase().update("notification_store", values, "notification_id=?",
                new String[]{String.valueOf(info.notificationId)}) > 0;
    }
}
