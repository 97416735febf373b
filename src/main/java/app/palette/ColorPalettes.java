/*
 * Static colour tables in #RRGGBB form: sixteen solid bubble colours, eight gradient colours and
 * eight text colours. Three item lists pair each string with a ColorDrawable.
 */
package app.palette;

import android.graphics.drawable.ColorDrawable;

import java.util.List;

import kotlin.Pair;

/**
 * The colours offered for chat bubbles ("#RRGGBB" strings, the form stored in
 * ConversationBubbleBackgroundInfo): bubble background colours, a second set for the gradient page
 * and the bubble text colours. The item lists cache the drawables built from them by
 * ColorBackgroundViewModel.
 */
public class ColorPalettes {
    public static final String[] SOLID_COLORS = {
            "#FFFFFF", "#ECEFF1", "#E3F2FD", "#BBDEFB", "#2196F3", "#1976D2", "#E8F5E9", "#4CAF50",
            "#FFF3E0", "#FF9800", "#FCE4EC", "#E91E63", "#F3E5F5", "#9C27B0", "#607D8B", "#263238"
    };

    public static final String[] GRADIENT_COLORS = {
            "#42A5F5", "#26C6DA", "#66BB6A", "#FFCA28", "#FF7043", "#EC407A", "#AB47BC", "#5C6BC0"
    };

    public static final String[] TEXT_COLORS = {
            "#000000", "#212121", "#616161", "#FFFFFF", "#1976D2", "#388E3C", "#D32F2F", "#7B1FA2"
    };

    /**
     * These static lists are null until some code assigns them, so readers must expect null before
     * the drawables have been built.
     */
    public static List<Pair<String, ColorDrawable>> solidColorItems;
    public static List<Pair<String, ColorDrawable>> gradientColorItems;
    public static List<Pair<String, ColorDrawable>> textColorItems;
}
