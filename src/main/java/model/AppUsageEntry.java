/*
 * Per-app usage record; only packageName is fixed, and the two times start at 0 until set.
 */
package model;

/**
 * Foreground time of one app in the analysis period, and when it was last used.
 */
public class AppUsageEntry {
    public final String packageName;
    public long totalTime;
    public long lastTime;

    public AppUsageEntry(String packageName) {
        this.packageName = packageName;
    }
}
