/*
 * Holds only a shared logger that ThinkLog creates for this class; the class cannot be
 * instantiated.
 */
package app.image;

import app.core.ThinkLog;

/**
 * Downloads an image URL into a local file ahead of use (ads/debug/TaskRunner does the copy); its
 * outcome is logged here.
 */
public final class ImagePreloader {
    public static final ThinkLog LOG = ThinkLog.forClass(ImagePreloader.class);

    private ImagePreloader() {
    }
}
