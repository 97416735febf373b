/*
 * Runs one daily-report pass. If the last recorded report falls inside the remotely configured
 * interval, the pass stops; otherwise it saves reportTime as the new last report. It then asks
 * each SignalProvider registered in ReportManager under an id from the FeatureIds config for its
 * entries, and logs one analytics event per feature. The interval and the ids both come from the
 * com_DailyReport remote-config object, and the timestamp lives in the controller's preference
 * store.
 */
package datareport;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.signal.ReportManager;
import app.ads.signal.SignalProvider;
import app.remoteconfig.ConfigResult;
import app.remoteconfig.RemoteConfigManager;

import app.core.AppGlobals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import analytics.Analytics;

public final class DailyReportTask implements Runnable {

    public final long reportTime;
    public final Context context;

    /**
     * reportTime is compared with the stored value in the same unit as the interval, which the
     * default shows to be milliseconds.
     */
    public DailyReportTask(DRController controller, Context context, long reportTime) {
        this.controller = controller;
        this.context = context;
        this.reportTime = reportTime;
    }

    public final DRController controller;

    @Override
    public final void run() {

        // Check last report time
        // The default interval is 24 hours
        ConfigResult startupConfig = RemoteConfigManager.getInstance().getObject("com_DailyReport", null);
        // The default is 86,400,000 ms (24 h). It is used both when the config object is missing
        // and when it has no Interval field.
        long drInterval = startupConfig != null ? startupConfig.getTime(DRController.CONFIG_FIELD_INTERVAL, 24 * 60 * 60 * 1000) : 24 * 60 * 60 * 1000;
        SharedPreferences prefs = context.getSharedPreferences(controller.config.fileName, Context.MODE_PRIVATE);
        // A missing store or key gives 0, so on a first run the gap is reportTime itself.
        long lastRequestTime = prefs != null ? prefs.getLong(DRController.PREF_LAST_REPORT_TIME, 0) : 0;
        // The pass is skipped only when reportTime is later than the stored time and the gap is
        // under the interval. For example, stored 1,000 and now 5,000 with the default interval
        // skips. A reportTime equal to or earlier than the stored one does not skip; it proceeds
        // and overwrites the stored time.
        if (reportTime > lastRequestTime && (reportTime - lastRequestTime < drInterval)) {
            DRController.LOG.logDebugMessage("Within drInterval, no need to do DR");
            return;
        }

        // Update current report time to preference
        SharedPreferences.Editor editor = controller.config.openEditor(context);
        // The timestamp is saved before any data is gathered. A pass that then finds no ids, no
        // sender or no handlers still counts as the day's report and blocks retries until the
        // interval passes.
        if (editor != null) {
            editor.putLong(DRController.PREF_LAST_REPORT_TIME, reportTime);
            editor.apply();
        }

        // Parse feature Ids to report
        ConfigResult config = RemoteConfigManager.getInstance().getObject("com_DailyReport", null);
        // A missing config object, a missing FeatureIds array or a zero-length array all leave the
        // set null and lead to the "No ids to report" branch.
        String[] featureIdsToReport = config == null ? null : config.getStringArray(DRController.CONFIG_FIELD_FEATURE_IDS, null);
        HashSet<String> featureIdsToReportSet = null;
        if((featureIdsToReport != null)&&(featureIdsToReport.length > 0)){
            // The set drops duplicate ids, so each feature is reported at most once per pass;
            // iteration order is not defined.
            featureIdsToReportSet = new HashSet<>(Arrays.asList(featureIdsToReport));
        }


        // Send Feature Data
        if(featureIdsToReportSet != null && featureIdsToReportSet.size() > 0){
            ReportManager reportManager = ReportManager.getInstance();
            if (featureIdsToReportSet.size() <= 0) {
                ReportManager.LOG.logError("featureIdsToReport is null or empty", null);
            } else if (reportManager.mDataSender == null) {
                ReportManager.LOG.logError("dataSender is null", null);
            } else if (reportManager.mFeatureHandlers.size() <= 0) {
                ReportManager.LOG.logError("mFeatureHandlers is null or empty", null);
            } else {
                for (String featureId : featureIdsToReportSet) {
                    SignalProvider handler = reportManager.mFeatureHandlers.get(featureId);
                    // An id with no registered handler is logged and skipped, and the remaining
                    // ids are still processed.
                    if (handler == null) {
                        ReportManager.LOG.logInfo("No mapped feature handler, featureId: " + featureId);
                        continue;
                    }
                    // Get FeatureData
                    List<SignalProvider.SignalEntry> data = handler.getEntries(context.getApplicationContext());
                    // Send FeatureData
                    if (data != null && data.size() > 0) {
                        // A list holding only null entries still reaches this point and logs an
                        // event with an empty map.
                        Map<String, Object> dataMap = new HashMap<>();
                        for (SignalProvider.SignalEntry signalEntry : data) {
                            // Null entries are skipped; PreferenceReportHandler adds a null for
                            // each rejected parameter. If a key repeats, the later value wins.
                            if (signalEntry == null) {
                                continue;
                            }
                            dataMap.put(signalEntry.key, signalEntry.value);
                        }
                        // For example, feature "PreferenceReport" logs the event
                        // "DailyReport_PreferenceReport", with the map as its parameters.
                        final String eventName = "DailyReport_" + featureId;
                        Analytics.getInstance().logEvent(eventName, dataMap);
                    } else {
                        // Reached when the handler returns null or an empty list, for example when
                        // the preference handler finds no parameter array.
                        ReportManager.LOG.logInfo("No data for featureId: " + featureId);
                    }
                }
            }
        }else{
            // Nothing to report
            DRController.LOG.logDebugMessage("No ids to report");
        }

    }
}
