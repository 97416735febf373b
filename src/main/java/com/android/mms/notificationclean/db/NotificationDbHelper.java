/*
 * Gives each instance the one SQLiteOpenHelper of notification_clean.db, which creates the store
 * and config tables on first open. NotificationConfigDbHelper and NotificationDao both reach the
 * database through openHelper.
 */
package com.android.mms.notificationclean.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the notification cleaner's database: notification_store (the intercepted notifications)
 * and notification_clean_config (per-app intercept setting).
 */
public class NotificationDbHelper {
    public final SQLiteOpenHelper openHelper;

    public NotificationDbHelper(Context context) {
        openHelper = OpenHelper.getInstance(context);
    }

    static final class OpenHelper extends SQLiteOpenHelper {
        private static OpenHelper instance;

        /**
         * Synchronized lazy creation with the application context, so concurrent first calls build
         * one helper.
         */
        static synchronized OpenHelper getInstance(Context context) {
            if (instance == null) {
                instance = new OpenHelper(context.getApplicationContext());
            }
            return instance;
        }

        private OpenHelper(Context context) {
            // Database file name and schema version 1.
            super(context, "notification_clean.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate runs only when the database file does not exist yet. read_status defaults
            // to 0, which means unread.
            db.execSQL("CREATE TABLE IF NOT EXISTS notification_store ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "notification_id INTEGER, "
                    + "package_name TEXT, "
                    + "sender TEXT, "
                    + "title TEXT, "
                    + "content TEXT, "
                    + "time INTEGER, "
                    + "read_status INTEGER DEFAULT 0)");
            // The UNIQUE package_name allows one intercept setting per app; a second insert for
            // the same package fails.
            db.execSQL("CREATE TABLE IF NOT EXISTS notification_clean_config ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "package_name TEXT UNIQUE, "
                    + "intercept_type INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
