/*
 * Converts a dp value to whole pixels using the context's display density.
 */
package app.bottombar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimensionUtils {
    public static int dpToPx(Context context, float f) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        try {
            // The result is truncated rather than rounded. For example, 1 dp at density 2.75 gives
            // 2 px. The fallback uses unit 1, which is COMPLEX_UNIT_DIP.
            f *= displayMetrics.density;
        } catch (NoSuchFieldError e) {
            return (int) TypedValue.applyDimension(1, f, displayMetrics);
        }
        return (int) f;
    }
}
