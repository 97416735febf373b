/*
 * Material colour sets for avatars. Each instance resolves four colour resources once, at
 * construction, and the static fields hold named instances shared across the process. pickRandom
 * draws from whichever of those fields are non-null, creating only red when all are empty, so its
 * choices depend on which palettes other code has already created.
 */
package avatar;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One material colour with its dark, light and accent shades, resolved from colour resources. The
 * named palettes are created on first use by AvatarGenerator and kept for the process lifetime.
 */
public class ColorPalette {
    public static ColorPalette red;
    public static ColorPalette pink;
    public static ColorPalette purple;
    public static ColorPalette deepPurple;
    public static ColorPalette indigo;
    public static ColorPalette blue;
    public static ColorPalette lightBlue;
    public static ColorPalette cyan;
    public static ColorPalette green;
    public static ColorPalette lightGreen;
    public static ColorPalette lime;
    public static ColorPalette yellow;
    public static ColorPalette amber;
    public static ColorPalette orange;
    public static ColorPalette deepOrange;
    public static ColorPalette brown;
    public static ColorPalette grey;
    public static ColorPalette blueGrey;
    public static ColorPalette white;

    private static final Random random = new Random();

    public final int primaryColor;
    public final int darkColor;
    public final int lightColor;
    public final int accentColor;

    public ColorPalette(Context context, int primaryRes, int darkRes, int lightRes, int accentRes) {
        // Colours are resolved now with the given context's resources and theme, and the fields
        // are final, so later configuration changes do not alter an existing palette.
        primaryColor = ContextCompat.getColor(context, primaryRes);
        darkColor = ContextCompat.getColor(context, darkRes);
        lightColor = ContextCompat.getColor(context, lightRes);
        accentColor = ContextCompat.getColor(context, accentRes);
    }

    /**
     * One of the palettes created so far, chosen at random; red when none exists yet.
     */
    public static ColorPalette pickRandom(Context context) {
        List<ColorPalette> created = new ArrayList<>();
        // The array is rebuilt on each call, so fields assigned since the last call are included.
        for (ColorPalette palette : new ColorPalette[]{red, pink, purple, deepPurple, indigo, blue, lightBlue,
                cyan, green, lightGreen, lime, yellow, amber, orange, deepOrange, brown, grey, blueGrey, white}) {
            if (palette != null) {
                created.add(palette);
            }
        }
        if (created.isEmpty()) {
            // When none exists, only red is created, with the indigo accent, and it is returned
            // directly without a random draw.
            red = new ColorPalette(context, com.welvelix.message.R.color.materialRed, com.welvelix.message.R.color.materialRedDark,
                    com.welvelix.message.R.color.materialRedLight, com.welvelix.message.R.color.materialIndigoAccent);
            return red;
        }
        // nextInt(size) gives 0 to size-1; with red and blue created, size is 2 and each is
        // returned about half the time.
        return created.get(random.nextInt(created.size()));
    }
}
