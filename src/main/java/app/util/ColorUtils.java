/*
 * Checks a colour string with the platform parser.
 */
package app.util;

import android.graphics.Color;

public class ColorUtils {

    /**
     * The first colour of the list ("#RRGGBB"...) when it can be parsed, else null.
     */
    public static String colorStringOrNull(String[] colors) {
        if (colors == null || colors.length == 0 || colors[0] == null) {
            return null;
        }
        try {
            // parseColor throws IllegalArgumentException for a format it does not know. Its result
            // is discarded; only the check matters, and the string is returned unchanged.
            Color.parseColor(colors[0]);
            return colors[0];
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
