// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl.sdk.utils;

public class ImageViewUtils {
    public static void b(android.net.Uri uri, android.widget.ImageView view) { }
    public static void c(android.widget.ImageView view, android.graphics.Bitmap bitmap) { }
    public static void e(android.widget.ImageView view, android.net.Uri uri) { }
}
