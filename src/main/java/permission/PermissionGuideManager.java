/*
 * Holds only a shared logger. The private constructor blocks instances, so callers reach the
 * logger through the static field.
 */
package permission;

import app.core.ThinkLog;

/**
 * Guides the user through a ROM's permission screens; ads/debug/DispatchRunnable case 12 starts its
 * Vivo anti-killed guide.
 */
public final class PermissionGuideManager {
    public static final ThinkLog logger = ThinkLog.forClass(PermissionGuideManager.class);

    private PermissionGuideManager() {
    }
}
