/*
 * Holds only a shared logger. The private constructor blocks instances, so callers reach the
 * logger through the static field.
 */
package permission;

import app.core.ThinkLog;

/**
 * The usage-access guide: opens the system's usage access settings for this app (ads2/DispatchRunnable
 * case 16) and logs a failure to open them here.
 */
public final class UsageAccessGuide {
    public static final ThinkLog LOG = ThinkLog.forClass(UsageAccessGuide.class);

    private UsageAccessGuide() {
    }
}
