/*
 * One static helper that resolves theme attributes to resource ids.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils {
    /**
     * The resource id that the theme attribute attrId points to (a colour or drawable resource),
     * or defaultResId when the theme lacks it or sets a plain value instead of a reference.
     */
    public static int getResourceIdFromAttr(Context context, int attrId, int defaultResId) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows attribute-to-attribute references to their end; resourceId stays 0
        // when that end is an inline value such as a literal colour.
        if (context.getTheme().resolveAttribute(attrId, typedValue, true) && typedValue.resourceId != 0) {
            return typedValue.resourceId;
        }
        return defaultResId;
    }
}
