/*
 * A process-wide SQLiteOpenHelper built from the app_config schema and then the app_show schema;
 * getInstance creates it lazily and hands every caller the same instance.
 */
package database;

import android.content.Context;

import java.util.Arrays;

import appdb.AppConfigSchema;
import appdb.AppShowSchema;

/**
 * The app-usage database: tracked apps (app_config) and their usage rows (app_show). Version 2
 * added app_show.usage_total_time.
 */
public class AppDbHelper extends DatabaseHolder {
    public static final String DB_NAME = "app_usage.db";
    public static final int DB_VERSION = 2;
    private static volatile AppDbHelper instance;

    private AppDbHelper(Context context) {
        super(context, DB_NAME, DB_VERSION, Arrays.asList(new AppConfigSchema(), new AppShowSchema()));
    }

    public static AppDbHelper getInstance(Context context) {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built helper, and the lock stops two threads from building two.
        if (instance == null) {
            synchronized (AppDbHelper.class) {
                if (instance == null) {
                    // Keeping the application context stops the singleton from holding on to an
                    // activity passed in.
                    instance = new AppDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
