/*
 * Immutable pair of list references, both set once in the constructor; a reader picks the list
 * mode by checking which one is non-null.
 */
package model;

import java.util.List;

/**
 * What the analysis list shows: either apps by launches or usage entries by time (the other is null).
 */
public class UsageSummary {
    public final List<AppInfo> apps;
    public final List<AppUsageEntry> usageList;

    public UsageSummary(List<AppInfo> apps, List<AppUsageEntry> usageList) {
        this.apps = apps;
        this.usageList = usageList;
    }
}
