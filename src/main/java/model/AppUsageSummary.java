/*
 * Mutable result: entries starts as an empty list and totalTime at 0 until filled.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps with the most foreground time (the rest folded into one entry) and the time of all.
 */
public class AppUsageSummary {
    public final List<AppUsageEntry> entries = new ArrayList<>();
    public long totalTime;
}
