/*
 * Reads the system display density, so it needs no Context; for example, 8 dp at density 2.0 gives
 * 16 px.
 */
package reflect;

import android.content.res.Resources;

public final class DimensionUtils {
    private DimensionUtils() {
    }

    /**
     * Converts density-independent pixels to pixels with the display's density.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
