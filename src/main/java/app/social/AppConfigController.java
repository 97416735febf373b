/*
 * Holds the two table accessors, for app_config and app_show, that AppListLoader writes new rows
 * through; AppListLoader creates the shared instance lazily, the first time it meets a launcher
 * app that has no config row.
 */
package app.social;

import android.annotation.SuppressLint;
import android.content.Context;

import app.core.ThinkLog;
import appdb.AppConfigDao;
import appdb.AppShowDao;

public class AppConfigController {
    @SuppressLint("StaticFieldLeak")
    public static AppConfigController instance;

    public static final ThinkLog log = new ThinkLog("SocialAppConfigController");

    public AppConfigDao appConfigTable;
    public AppShowDao appShowTable;
    
    public AppConfigController(Context context) {
        context = context.getApplicationContext();
        
        appConfigTable = new AppConfigDao(context);
        appShowTable = new AppShowDao(context);
    }
    
}
