/*
 * Maps a download url to its cache file path, and BitmapCallback reports whether the header image
 * loaded.
 */
package app.update;

import android.graphics.Bitmap;

/**
 * Where a downloaded file (the update dialog's header image) is cached.
 */
public interface CachePathResolver {

    String getCachePath(String url);

    /**
     * Result of loading the header image.
     */
    interface BitmapCallback {
        void onImageLoaded(Bitmap bitmap);

        void runFailure();
    }
}
