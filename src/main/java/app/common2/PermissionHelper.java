/*
 * Static permission helpers for the settings screens. The accessibility check delegates to
 * permission2.PermissionHelper and treats only a result of 1 as on. The overlay request is handed
 * to the permission guide's floating-window flow.
 */
package app.common2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import permission3.PermissionCheck;

/**
 * Permission helpers of the settings screens and the permission guide views.
 */
public class PermissionHelper {

    /** The usage-access request the developer screen opens (created once). */
    public static PermissionCheck cachedChecker;

    /** Looks of a guide slide that shows the app over a tinted background. */
    public interface PermissionSlide {
        int getBackgroundColor();

        Drawable getImage();

        Drawable getIcon();
    }

    /** Looks of a guide panel. */
    public interface GuideAppearance {
        int getPanelColor();

        Drawable getAppIcon();
    }

    /** Whether the app's accessibility service is on (needed by the popup features). */
    public static boolean isPermissionGranted(Context context) {
        // A null context gives false without calling the accessibility check.
        return context != null && permission2.PermissionHelper.isAccessibilityEnabled(context) == 1;
    }

    /**
     * Asks for the overlay (floating window) permission the popups need: opens its settings with
     * the guide, closing them again once it is granted.
     */
    public static void scheduleAccessibilityCheck(Activity activity) {
        com.welvelix.common.permissionguide.PermissionHelper.performFloatWindow(activity, true);
    }
}
