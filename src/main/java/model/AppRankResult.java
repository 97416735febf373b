/*
 * Mutable result: topApps starts empty and totalUsage at 0 until a caller fills them.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/**
 * The most launched apps (the rest folded into one entry) and the launches of all.
 */
public class AppRankResult {
    public final List<AppInfo> topApps = new ArrayList<>();
    public long totalUsage;
}
