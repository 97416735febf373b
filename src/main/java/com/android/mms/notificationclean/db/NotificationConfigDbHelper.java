/*
 * Reads and inserts notification_clean_config rows through the shared open helper inherited from
 * NotificationDbHelper.
 */
package com.android.mms.notificationclean.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * The notification_clean_config table.
 */
public class NotificationConfigDbHelper extends NotificationDbHelper {

    public NotificationConfigDbHelper(Context context) {
        super(context);
    }

    /** package_name -> intercept_type of every stored row. */
    public Map<String, Integer> queryInterceptTypes() {
        Map<String, Integer> result = new HashMap<>();
        // A null selection returns every row; only the two columns needed are read.
        Cursor cursor = openHelper.getReadableDatabase().query("notification_clean_config",
                new String[]{"package_name", "intercept_type"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // package_name is UNIQUE, so each key appears once and no row overwrites another
                // in the map.
                result.put(cursor.getString(0), cursor.getInt(1));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading throws.
            cursor.close();
        }
        return result;
    }

    public boolean insertConfig(String packageName, int interceptType) {
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("intercept_type", interceptType);
        // insert returns -1 on failure, for example a UNIQUE conflict when the package already has
        // a row, so that case yields false.
        return openHelper.getWritableDatabase().insert("notification_clean_config", null, values) != -1;
    }
}
