/*
 * Creates the app_config table with one row per package name, enforced by UNIQUE, and an entrance
 * type that defaults to 0. Upgrades leave the table unchanged.
 */
package appdb;

import android.database.sqlite.SQLiteDatabase;

import database.DatabaseHolder;

public class AppConfigSchema extends DatabaseHolder.TableSchema {

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `app_config` (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT NOT NULL UNIQUE, entrance_type INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
