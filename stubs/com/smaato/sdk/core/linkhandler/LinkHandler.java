// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.core.linkhandler;

public class LinkHandler {
    public void handleUrlOnBackGround(String url, Runnable onSuccess, Runnable onFailure) { }
    public static void d(Runnable action) { }
    public static void c(LinkHandler owner, java.util.List<?> list) { }

    public static void a(Runnable action) { }
}
