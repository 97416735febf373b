/*
 * Connects the daily-report feature to the shared ReportManager singleton and owns the "dr_config"
 * preference store. DailyReportTask later reads and writes the last report time through that
 * store.
 */
package datareport;

import app.ads.signal.DataSender;
import app.ads.signal.ReportManager;
import app.core.PrefStore;
import app.core.ThinkLog;

public class DRController {

    public static final ThinkLog LOG = new ThinkLog("DRController");


    /**
     * DailyReportTask stores the last report timestamp under this key, in the store named by
     * config.
     */
    static final String PREF_LAST_REPORT_TIME = "last_report_time";
    static final String CONFIG_FIELD_INTERVAL = "Interval";
    static final String CONFIG_FIELD_FEATURE_IDS = "FeatureIds";

    public static DRController instance;
    public final PrefStore config;

    public static final DataSender DATA_SENDER = new DataSender() {

    };

    /**
     * Each construction reassigns the singleton's sender and registers the handler under
     * "PreferenceReport", replacing any earlier handler with that id. DailyReportTask looks
     * handlers up by the ids in the FeatureIds config, so a feature is reported only if this key
     * appears there.
     */
    public DRController() {
        ReportManager manager = ReportManager.getInstance();
        manager.mDataSender = DATA_SENDER;
        // Register feature handler
        manager.mFeatureHandlers.put("PreferenceReport", new PreferenceReportHandler());
        // Init config
        config = new PrefStore("dr_config");
    }
}
