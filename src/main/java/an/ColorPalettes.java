/*
 * Static colour data for conversation backgrounds: 16 plain colours and 8 pairs of colours for
 * gradients. The pairs run from the first colour to the second. createGradientDrawable turns one
 * colour array into a drawable. The two item lists are only declared here and stay null until
 * other code fills them.
 */
package an;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;

import java.util.List;

import kotlin.Pair;

/**
 * The colours offered as conversation backgrounds: plain colours and two-colour gradients, as
 * "#RRGGBB" strings (the form stored in ConversationBackgroundInfo). The item lists cache the
 * drawables built from them by the background settings screen.
 */
public class ColorPalettes {
    /**
     * Each entry must be a form that Color.parseColor accepts.
     */
    public static final String[] solidColors = {
            "#FFFFFF", "#F5F5F5", "#ECEFF1", "#FFEBEE", "#FCE4EC", "#F3E5F5", "#E8EAF6", "#E3F2FD",
            "#E0F7FA", "#E0F2F1", "#E8F5E9", "#FFFDE7", "#FFF3E0", "#EFEBE9", "#263238", "#000000"
    };

    public static final String[][] gradientColors = {
            {"#E3F2FD", "#FCE4EC"},
            {"#E0F7FA", "#E8F5E9"},
            {"#FFF3E0", "#FFEBEE"},
            {"#F3E5F5", "#E8EAF6"},
            {"#FFFDE7", "#E0F2F1"},
            {"#B3E5FC", "#D1C4E9"},
            {"#C8E6C9", "#FFF9C4"},
            {"#37474F", "#000000"}
    };

    /**
     * Each item pairs the stored colour text with its drawable, so a choice can be saved as text.
     */
    public static List<Pair<String, ColorDrawable>> solidColorItems;
    public static List<Pair<String[], GradientDrawable>> gradientColorItems;

    /** A top-to-bottom gradient of the colours, drawn the same way as a saved background. */
    public static GradientDrawable createGradientDrawable(String[] colors) {
        int[] values = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            values[i] = Color.parseColor(colors[i]);
        }
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, values);
    }
}
