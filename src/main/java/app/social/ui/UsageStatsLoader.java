/*
 * Feeds an RxJava observable with one AppUsageSummary covering the last day. It asks the system
 * UsageStatsManager for daily-interval stats from one day ago until now and lets
 * AppUsageController fold them into the summary. On success it emits the summary and completes; if
 * the manager cannot be obtained, it logs an error and returns without emitting or completing.
 */
package app.social.ui;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;

import com.welvelix.social.main.ui.activity.ExitReportActivity;

import java.util.Calendar;
import java.util.List;

import app.social.AppUsageController;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import model.AppUsageSummary;

public class UsageStatsLoader implements ObservableOnSubscribe<AppUsageSummary> {
    public final ExitReportActivity activity;

    public UsageStatsLoader(ExitReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<AppUsageSummary> emitter) {
        AppUsageController appUsageController = AppUsageController.getInstance(activity.getApplicationContext());

        AppUsageSummary usageSummary = new AppUsageSummary();
        // Usage stats from one day ago until now
        Calendar calendar = Calendar.getInstance();
        // Moves the start back by one calendar day, so a call at 10:00 queries from 10:00 on the
        // previous day.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        // The service lookup goes through the controller's context, not the activity.
        UsageStatsManager usageStatsManager = (UsageStatsManager) appUsageController.context.getSystemService("usagestats");
        if (usageStatsManager == null) {
            usageSummary = null;
            AppUsageController.log.logError("Fail to get UsageStatsManager", null);
        } else {
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    calendar.getTimeInMillis(), System.currentTimeMillis());
            appUsageController.collectUsageStats(appUsageController.context, usageSummary, usageStatsList);
        }
        // Returning here leaves the stream neither completed nor failed, so subscribers receive
        // nothing at all.
        if (usageSummary == null) {
            return;
        }

        emitter.onNext(usageSummary);
        emitter.onComplete();
    }
}
