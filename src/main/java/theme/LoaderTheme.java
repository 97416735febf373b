/*
 * Plain mutable holder: every field starts at 0 until the owner sets it directly.
 */
package theme;

/**
 * The look of a loading indicator: colours, corner radii, size and padding, in pixels.
 */
public class LoaderTheme {
    public int strokeColor;
    public int fillColor;
    public int radiusX;
    public int radiusY;
    public int size;
    public int padding;
    public int cornerRadius;
    public int innerRadius;
}
