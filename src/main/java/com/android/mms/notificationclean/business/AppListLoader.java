/*
 * Builds a list of launchable apps, each joined with its intercept setting from
 * notification_clean_config and sorted by label. It works in three steps: collect launcher
 * activities into package→label, read all stored intercept types once, then pair them, creating a
 * row with type 0 for any app that has none. The result is emitted through an Observable that runs
 * the work when subscribed.
 */
package com.android.mms.notificationclean.business;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.mms.notificationclean.db.NotificationConfigDbHelper;
import com.android.mms.notificationclean.model.AppNotificationConfig;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Loads the launchable apps with their notification_clean_config rows; an app without a row gets
 * one (not intercepted), so the settings switch always has a row to update.
 */
public class AppListLoader {

    public static Observable<List<AppNotificationConfig>> loadAppConfigs(final Context context,
                                                                         final PackageManager packageManager) {
        // fromCallable defers everything until subscription, and the package query and database
        // work run on the subscribing thread.
        return Observable.fromCallable(new Callable<List<AppNotificationConfig>>() {
            @Override
            public List<AppNotificationConfig> call() {
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                // LinkedHashMap keeps the query order and the first label seen. An app with
                // several launcher activities appears once.
                Map<String, String> apps = new LinkedHashMap<>();
                for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
                    String packageName = info.activityInfo.packageName;
                    // Leaves this app itself out of the list.
                    if (!packageName.equals(context.getPackageName()) && !apps.containsKey(packageName)) {
                        apps.put(packageName, String.valueOf(info.loadLabel(packageManager)));
                    }
                }

                NotificationConfigDbHelper dbHelper = new NotificationConfigDbHelper(context);
                // One query for all rows, instead of one per app.
                Map<String, Integer> interceptTypes = dbHelper.queryInterceptTypes();
                List<AppNotificationConfig> configs = new ArrayList<>();
                for (Map.Entry<String, String> app : apps.entrySet()) {
                    AppNotificationConfig config = new AppNotificationConfig();
                    config.packageName = app.getKey();
                    config.appName = app.getValue();
                    Integer interceptType = interceptTypes.get(config.packageName);
                    if (interceptType == null) {
                        // Inserts 0 so the app has a row from now on; for example, a newly
                        // installed app gets a row the next time the list loads.
                        dbHelper.insertConfig(config.packageName, 0);
                        interceptType = 0;
                    }
                    config.interceptType = interceptType;
                    configs.add(config);
                }
                // Sorts with the default locale's Collator, so the label order follows that
                // language's rules rather than raw character codes.
                final Collator collator = Collator.getInstance();
                Collections.sort(configs, new Comparator<AppNotificationConfig>() {
                    @Override
                    public int compare(AppNotificationConfig a, AppNotificationConfig b) {
                        return collator.compare(a.appName, b.appName);
                    }
                });
                return configs;
            }
        });
    }
}
