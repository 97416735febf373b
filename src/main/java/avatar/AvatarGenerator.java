/*
 * Renders a round letter avatar 72 dp wide for a name. A fill color is chosen once per name from a
 * randomly picked ColorPalette and stored in avatarColorCache, so later calls for the same name
 * get the same color. The color fills a square ARGB bitmap, and the upper-cased first letter is
 * centred on it in white or a dark text color, chosen by the fill's perceived brightness. The
 * square is then copied through a circular clip into a second bitmap, and the square is recycled.
 */
package avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;

import com.welvelix.message.R;

import java.util.HashMap;
import java.util.Map;

public class AvatarGenerator {

    /**
     * Static map from name to chosen color int, shared by every call in the process. A null name
     * is stored under "a"; nothing here removes entries.
     */
    public static Map<String, Integer> avatarColorCache = new HashMap<>();

    public static Bitmap createAvatarBitmap(Context context, AvatarInfo avatarInfo) {
        String name = avatarInfo.name;
        // A null name and the literal name "a" share one cache key, so they get the same color.
        String safeName = name != null ? name : "a";
        int color;
        if (AvatarGenerator.avatarColorCache.containsKey(safeName)) {
            color = AvatarGenerator.avatarColorCache.get(safeName);
        } else {
            ColorPalette colorPalette;
            // Math.random() lies in [0, 1), so 20 times it, truncated, gives 0 to 19 inclusive
            // with equal odds. For example, 0.83 gives 16.6, which truncates to 16, so pickRandom
            // is used.
            int iColor = (int) (20 * Math.random());
            switch (iColor) {
                case 0:
                    // Each palette is built on first pick and kept in a static ColorPalette field,
                    // so later picks reuse it, with its colors resolved through the context of the
                    // call that built it.
                    if (ColorPalette.red == null) {
                        ColorPalette.red = new ColorPalette(context, R.color.materialRed, R.color.materialRedDark, R.color.materialRedLight, R.color.materialIndigoAccent);
                    }
                    colorPalette = ColorPalette.red;
                    break;
                case 1:
                    if (ColorPalette.pink == null) {
                        ColorPalette.pink = new ColorPalette(context, R.color.materialPink, R.color.materialPinkDark, R.color.materialPinkLight, R.color.materialLimeAccent);
                    }
                    colorPalette = ColorPalette.pink;
                    break;
                case 2:
                    if (ColorPalette.purple == null) {
                        ColorPalette.purple = new ColorPalette(context, R.color.materialPurple, R.color.materialPurpleDark, R.color.materialPurpleLight, R.color.materialTealAccent);
                    }
                    colorPalette = ColorPalette.purple;
                    break;
                case 3:
                    if (ColorPalette.deepPurple == null) {
                        ColorPalette.deepPurple = new ColorPalette(context, R.color.materialDeepPurple, R.color.materialDeepPurpleDark, R.color.materialDeepPurpleLight, R.color.materialPinkAccent);
                    }
                    colorPalette = ColorPalette.deepPurple;
                    break;
                case 4:
                    if (ColorPalette.indigo == null) {
                        ColorPalette.indigo = new ColorPalette(context, R.color.materialIndigo, R.color.materialIndigoDark, R.color.materialIndigoLight, R.color.materialYellowAccent);
                    }
                    colorPalette = ColorPalette.indigo;
                    break;
                case 5:
                    if (ColorPalette.blue == null) {
                        ColorPalette.blue = new ColorPalette(context, R.color.materialBlue, R.color.materialBlueDark, R.color.materialBlueLight, R.color.materialDeepOrangeAccent);
                    }

                    colorPalette = ColorPalette.blue;
                    break;
                case 6:
                    if (ColorPalette.lightBlue == null) {
                        ColorPalette.lightBlue = new ColorPalette(context, R.color.materialLightBlue, R.color.materialLightBlueDark, R.color.materialLightBlueLight, R.color.materialPurpleAccent);
                    }
                    colorPalette = ColorPalette.lightBlue;
                    break;
                case 7:
                    if (ColorPalette.cyan == null) {
                        ColorPalette.cyan = new ColorPalette(context, R.color.materialCyan, R.color.materialCyanDark, R.color.materialCyanLight, R.color.materialAmberAccent);
                    }
                    colorPalette = ColorPalette.cyan;
                    break;
                case 8:
                    if (ColorPalette.green == null) {
                        ColorPalette.green = new ColorPalette(context, R.color.materialGreen, R.color.materialGreenDark, R.color.materialGreenLight, R.color.materialLightBlueAccent);
                    }
                    colorPalette = ColorPalette.green;
                    break;
                case 9:
                    if (ColorPalette.lightGreen == null) {
                        ColorPalette.lightGreen = new ColorPalette(context, R.color.materialLightGreen, R.color.materialLightGreenDark, R.color.materialLightGreenLight, R.color.materialOrangeAccent);
                    }
                    colorPalette = ColorPalette.lightGreen;
                    break;
                case 10:
                    if (ColorPalette.amber == null) {
                        ColorPalette.amber = new ColorPalette(context, R.color.materialAmber, R.color.materialAmberDark, R.color.materialAmberLight, R.color.materialCyanAccent);
                    }
                    colorPalette = ColorPalette.amber;
                    break;
                case 11:
                    if (ColorPalette.orange == null) {
                        ColorPalette.orange = new ColorPalette(context, R.color.materialOrange, R.color.materialOrangeDark, R.color.materialOrangeLight, R.color.materialDeepPurpleAccent);
                    }
                    colorPalette = ColorPalette.orange;
                    break;
                case 12:
                    if (ColorPalette.deepOrange == null) {
                        ColorPalette.deepOrange = new ColorPalette(context, R.color.materialDeepOrange, R.color.materialDeepOrangeDark, R.color.materialDeepOrangeLight, R.color.materialLightGreenAccent);
                    }
                    colorPalette = ColorPalette.deepOrange;
                    break;
                case 13:
                    if (ColorPalette.brown == null) {
                        ColorPalette.brown = new ColorPalette(context, R.color.materialBrown, R.color.materialBrownDark, R.color.materialBrownLight, R.color.materialOrangeAccent);
                    }
                    colorPalette = ColorPalette.brown;
                    break;
                case 14:
                    if (ColorPalette.grey == null) {
                        ColorPalette.grey = new ColorPalette(context, R.color.materialGrey, R.color.materialGreyDark, R.color.materialGreyLight, R.color.materialGreenAccent);
                    }
                    colorPalette = ColorPalette.grey;
                    break;
                case 15:
                    if (ColorPalette.blueGrey == null) {
                        ColorPalette.blueGrey = new ColorPalette(context, R.color.materialBlueGrey, R.color.materialBlueGreyDark, R.color.materialBlueGreyLight, R.color.materialRedAccent);
                    }
                    colorPalette = ColorPalette.blueGrey;
                    break;
                case 16:
                    colorPalette = ColorPalette.pickRandom(context);
                    break;
                case 17:
                    if (ColorPalette.lime == null) {
                        ColorPalette.lime = new ColorPalette(context, R.color.materialLime, R.color.materialLimeDark, R.color.materialLimeLight, R.color.materialBlueAccent);
                    }
                    colorPalette = ColorPalette.lime;
                    break;
                case 18:
                    if (ColorPalette.yellow == null) {
                        ColorPalette.yellow = new ColorPalette(context, R.color.materialYellow, R.color.materialYellowDark, R.color.materialYellowLight, R.color.materialRedAccent);
                    }
                    colorPalette = ColorPalette.yellow;
                    break;
                case 19:
                    if (ColorPalette.white == null) {
                        // This palette uses the platform white for both its primary and its light
                        // color.
                        ColorPalette.white = new ColorPalette(context, android.R.color.white, R.color.materialWhiteDark, android.R.color.white, R.color.materialOrangeAccent);
                    }
                    colorPalette = ColorPalette.white;
                    break;
                default:
                    colorPalette = ColorPalette.pickRandom(context);
                    break;
            }

            // Only primaryColor is used, and the resolved int is what gets cached, so the palette
            // is not needed on later calls for this name.
            color = colorPalette.primaryColor;
            avatarColorCache.put(safeName, color);
        }

        // 72 dp is converted to pixels with the display density; at density 3.0 this gives 216 px.
        // The bitmap is square.
        int width = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, context.getResources().getDisplayMetrics()));
        int height = width;

        Bitmap bitmap = null;
        try {
            // On OutOfMemoryError it retries once at half size (108 px in the example above); if
            // that also fails, the error propagates to the caller.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            width /= 2;
            height /= 2;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(color);

        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Perceived brightness uses luma weights on 0 to 255 channels. Pure red gives 0.299 * 255
        // = 76.2, so 1 - 76.2 / 255 = 0.70, which is at least 0.3 and selects white text. Pure
        // white gives 255 and 0.0, which selects lightBackgroundTextColor. The cut-off falls at a
        // brightness of 178.5.
        double lightness = (0.299 * red + 0.587 * green + 0.114 * blue);
        boolean isLightColor = ((1 - lightness / 255) >= 0.3);
        if (isLightColor) {
            textPaint.setColor(context.getResources().getColor(android.R.color.white));
        } else {
            textPaint.setColor(context.getResources().getColor(R.color.lightBackgroundTextColor));
        }

        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setAntiAlias(true);

        // Text size is two thirds of the bitmap width, for example 144 px on a 216 px bitmap.
        int textSize = (int) (width / 1.5);
        textPaint.setTextSize(textSize);

        try {
            String character = "a";
            // An empty name also falls back to "a", as a null one does.
            if (name != null && name.length() > 0) {
                character = name.substring(0, 1);
            }
            // With Align.CENTER, x is the horizontal centre. Ascent is negative, so subtracting
            // half of (descent + ascent) moves the baseline down until the glyph box is centred
            // vertically.
            canvas.drawText(character.toUpperCase(), canvas.getWidth() / 2, (int) (canvas.getHeight() / 2 - ((textPaint.descent() + textPaint.ascent()) / 2.0f)), textPaint);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Bitmap roundBitmap = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            roundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Path path = new Path();
            // For the square bitmap, Math.min(w, h / 2) equals h / 2, so at 216 px the circle has
            // radius 108, centred at (108, 108), and touches all four edges.
            path.addCircle(w / 2, h / 2, Math.min(w, h / 2), Path.Direction.CCW);
            canvas = new Canvas(roundBitmap);
            // The new ARGB bitmap starts fully transparent, and the clip confines drawBitmap to
            // the circle, so the corners stay transparent.
            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // The square source is recycled once copied; the caller only ever receives
            // roundBitmap.
            bitmap.recycle();
        }
        return roundBitmap;
    }

}
