/*
 * Process-wide registry for the daily report: one lazily created instance holds the data sink and
 * a map from feature id to SignalProvider.
 */
package app.ads.signal;

import java.util.HashMap;
import java.util.Map;

import app.core.ThinkLog;

/**
 * Holds the feature handlers of the daily report, by feature id, and the sink their data goes to.
 */
public class ReportManager {
    public static final ThinkLog LOG = new ThinkLog("ReportManager");

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ReportManager instance;

    public DataSender mDataSender;
    public final Map<String, SignalProvider> mFeatureHandlers = new HashMap<>();

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }
}
