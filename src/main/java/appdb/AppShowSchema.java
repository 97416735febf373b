/*
 * Creates the app_show table, with one row per package holding a page timestamp, value type, today
 * and total repeat counts and usage time. It upgrades a version 1 table by adding the
 * usage_total_time column.
 */
package appdb;

import android.database.sqlite.SQLiteDatabase;

import database.DatabaseHolder;

public class AppShowSchema extends DatabaseHolder.TableSchema {

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Version 1 tables lack the usage_total_time column
        if (oldVersion == 1) {
            // Only a database coming from version 1 gets the column; the DEFAULT 0 fills it for
            // existing rows, which SQLite requires when adding a NOT NULL column.
            database.execSQL("ALTER TABLE app_show ADD COLUMN usage_total_time INTEGER NOT NULL DEFAULT 0");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `app_show` (_id INTEGER PRIMARY KEY AUTOINCREMENT, page_timestamp TEXT NOT NULL, package_name TEXT NOT NULL UNIQUE, value_type INTEGER NOT NULL DEFAULT 0, today_repeat_count INTEGER NOT NULL DEFAULT 0, total_repeat_count INTEGER NOT NULL DEFAULT 0, usage_total_time INTEGER NOT NULL DEFAULT 0)");
    }
}
