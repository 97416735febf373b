/*
 * Decides when to run a feature report and starts it. The constructor points
 * FeatureReportController at a sender that forwards each report event to EasyTracker, registers a
 * preference handler, and opens the "dr_config" store that holds the last report time. init adds
 * more handlers and records the first-use time, so it should run before dailyReportIfNeeded.
 * dailyReportIfNeeded checks two time windows, stores the new report time, and then reports the
 * remote-configured feature ids on a background thread.
 */
package com.welvelix.common.dailyreport;

import android.content.Context;
import android.text.format.DateUtils;

import com.welvelix.common.ConfigProxy;
import com.welvelix.common.ThLog;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.featurereport.DataSender;
import com.welvelix.featurereport.FeatureHandler;
import com.welvelix.featurereport.FeatureReportController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DailyReportController {

    private static final ThLog gDebug = ThLog.createCommonLogger("DRController");
    private static DailyReportController gInstance;

    private static final String CONFIG_FILE_NAME = "dr_config";
    private static final String KEY_LAST_REPORT_TIME = "last_report_time";

    /**
     * Tracker event names get a "DailyReport_" prefix, so a feature event "Foo" is sent as
     * "DailyReport_Foo" with the same params.
     */
    private static final DataSender mDataSender = new DataSender() {
        @Override
        public void sendData(String event, Map<String, Object> params) {
            EasyTracker.getInstance().sendEvent("DailyReport_" + event, params);
        }
    };

    private final ConfigProxy mConfigProxy;

    private long mFirstUseTime;

    /**
     * The handler and sender registration in the constructor happens once, when the first caller
     * creates the shared instance.
     */
    public static DailyReportController getInstance() {
        if (gInstance == null) {
            synchronized (DailyReportController.class) {
                if (gInstance == null) {
                    gInstance = new DailyReportController();
                }
            }
        }
        return gInstance;
    }

    private DailyReportController() {
        FeatureReportController.getInstance().setDataSender(mDataSender);
        FeatureReportController.getInstance().addHandler("PreferenceReport", new PreferenceFeatureReportHandler());
        mConfigProxy = new ConfigProxy(CONFIG_FILE_NAME);
    }


    /**
     * A null map registers nothing, but the first-use time is still stored; a name already present
     * is passed to addHandler again as given.
     */
    public void init(Map<String, FeatureHandler> handlerList, long firstUseTime) {
        if (handlerList != null) {
            Set<String> names = handlerList.keySet();
            for (String name : names) {
                FeatureReportController.getInstance().addHandler(name, handlerList.get(name));
            }
        }

        mFirstUseTime = firstUseTime;
    }

    public void dailyReportIfNeeded(final Context context) {
        long now = System.currentTimeMillis();

        final long skipTimeSinceInstall = DailyReportRemoteConfigHelper.getSkipTimeSinceInstall(DateUtils.DAY_IN_MILLIS);
        long firstUseTime = mFirstUseTime;
        // Clock readings at or before firstUseTime skip this window. With a one-day window and
        // first use 10 hours ago, the method returns here.
        if (now > firstUseTime && now - firstUseTime < skipTimeSinceInstall) {
            gDebug.d("Within skipTimeSinceInstall, no need to do DR");
            return;
        }

        final long interval = DailyReportRemoteConfigHelper.getInterval(DateUtils.DAY_IN_MILLIS);

        // Defaults to 0 when never written, so the first call passes the interval check.
        long lastReportTime = mConfigProxy.getValue(context, KEY_LAST_REPORT_TIME, 0L);
        if (now > lastReportTime && now - lastReportTime < interval) {
            gDebug.d("Within drInterval, no need to do DR");
            return;
        }

        // The time is saved before the thread starts, so a run that finds no feature ids still
        // counts for this interval.
        mConfigProxy.setValue(context, KEY_LAST_REPORT_TIME, now);

        // The remote-config read and the feature reporting run off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String[] ids = DailyReportRemoteConfigHelper.getFeatureIds();
                if (ids == null || ids.length <= 0) {
                    gDebug.d("No ids to report");
                    return;
                }

                // Duplicate ids in the configured array collapse into one entry.
                final Set<String> featureSet = new HashSet<String>(Arrays.asList(ids));
                FeatureReportController.getInstance().reportFeatures(context, featureSet);
            }
        }).start();
    }
}
