// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.core.util;

public class UIUtils {
    /** A size in dp, 0 when absent. */
    public static float getNormalizedSize(Float size) {
        return size == null ? 0f : size;
    }

    public static int dpToPx(float dp, float density) {
        return Math.round(dp * density);
    }
    public static Object a(android.util.DisplayMetrics metrics) { return null; }
}
