/*
 * Converts dp to whole pixels by multiplying by display density and rounding, using either the
 * system display metrics or those of a given Context.
 */
package app.service;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {
    public static int dpToPx(float dp) {
        int px = Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
        // A small positive dp that rounds to 0 returns 1; for example 0.5 dp at density 0.75 gives
        // 0.375, which rounds to 0, so the result is 1.
        if (px == 0 && dp != 0) {
            return 1;
        }
        return px;
    }
    /**
     * Prefer {@link #dpToPx(float)}
     */
    @Deprecated
    public static int dpToPxWithContext(Context context, float dp) {
        int px = Math.round(dp * context.getResources().getDisplayMetrics().density);
        if (px == 0 && dp != 0) {
            return 1;
        }
        return px;
    }
}
