/*
 * Classifies MIME type strings by case-insensitive prefix or exact match, and works out the MIME
 * type of a Uri. getMimeType asks the ContentResolver first. For file-scheme Uris it falls back to
 * a lookup by path, and it uses the wildcard type as the last resort, so a non-null Uri never
 * yields null.
 */
package com.welvelix.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.welvelix.common.ThLog;

public class MimeTypeUtils {

    public static final String MIMI_TYPE_ALL = "*/*";

    public static final String MIMI_TYPE_IMAGE_ALL = "image/*";

    public static final String MIMI_TYPE_VIDEO_ALL = "video/*";

    public static final String MIMI_TYPE_VIDEO_MP4 = "video/mp4";

    public static final String MIMI_TYPE_APPLICATION_MP4 = "application/mp4";

    public static final String MIMI_TYPE_VIDEO_OCTET_STREAM = "binary/octet-stream";

    public static final String MIMI_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream";

    private static final ThLog gDebug = ThLog.createCommonLogger(MimeTypeUtils.class.getSimpleName());

    public static boolean isVideo(String mimetype) {
        if (mimetype == null) {
            return false;
        }

        String mimetypeLower = mimetype.toLowerCase();
        // Any type starting with "video" counts, as do the MP4 application type and both
        // octet-stream types, so an unknown binary stream is treated as video; null gives false.
        return mimetypeLower.startsWith("video")
                || mimetypeLower.equals(MIMI_TYPE_APPLICATION_MP4)
                || mimetypeLower.equals(MIMI_TYPE_VIDEO_OCTET_STREAM)
                || mimetype.equalsIgnoreCase(MIMI_TYPE_APPLICATION_OCTET_STREAM);
    }

    public static boolean isImage(String mimetype) {
        // This is a prefix match, so "image/gif" and "image/webp" pass as well; null gives false.
        return mimetype != null && mimetype.toLowerCase().startsWith("image");
    }

    public static boolean isGif(String mimetype) {
        return mimetype != null && mimetype.equalsIgnoreCase("image/gif");
    }

    public static boolean isAudio(String mimetype) {
        return mimetype != null && mimetype.toLowerCase().startsWith("audio");
    }

    public static boolean isWebp(String mimetype) {
        return mimetype != null && mimetype.equalsIgnoreCase("image/webp");
    }

    /**
     * Translates the provided Uri into a mimetype.
     *
     * @param context the context
     * @param uri     The local Uri to be evaluated.
     * @return the mimetype
     */
    public static String getMimeType(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        String mimetype = null;
        try {
            // getType can throw IllegalStateException; it is logged and the type stays null, so
            // the path fallback below still runs.
            mimetype = contentResolver.getType(uri);
        } catch (IllegalStateException e) {
            gDebug.e(e);
        }
        if (TextUtils.isEmpty(mimetype) || mimetype.equals(MIMI_TYPE_ALL)) {
            // 当uri的type无法获取时，尝试从文件路径中获取类型
            String uriStr = uri.toString();
            if (uriStr.startsWith(ContentResolver.SCHEME_FILE + "://")) {
                String realPath = Uri.decode(uriStr.substring(ContentResolver.SCHEME_FILE.length() + 3));
                mimetype = FileUtils.getMimeType(realPath);
            }
        }

        if (mimetype != null) {
            return mimetype;
        } else {
            return MIMI_TYPE_ALL;
        }
    }

}
