/*
 * Exposes DEFAULT_VALUE 0; loading the class calls okhttp's MediaType.parse once.
 */
package app.media;

import okhttp3.MediaType;

public class MediaTypes {
    public static final int DEFAULT_VALUE = 0;

    static {
        MediaType.parse("application/octet-stream");
    }
}
