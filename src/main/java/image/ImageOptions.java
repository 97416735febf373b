package image;

/** Marks a class that takes part in image encoding (AppHelper encodes GIF drawables for Glide). */
public interface ImageOptions {
}
