/*
 * Mutable settings holder. Every int and boolean starts at 0 or false until filled, and theme is a
 * fresh LoaderTheme that is never null.
 */
package loader;

import theme.LoaderTheme;

/**
 * The settings of a loading indicator, filled from its XML attributes by SharedRegistry.
 */
public class LoaderConfig {
    public int delay;
    public boolean blockTouch;
    public boolean cancelable;
    public int radius;
    public int height;
    public int elevation;
    public int direction;
    public int padding;
    public int progressColor;
    public int orientation;
    public final LoaderTheme theme = new LoaderTheme();
}
