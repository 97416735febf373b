// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.core.appbgdetection;

public class AppBackgroundAwareHandler {
    public static void a(AppBackgroundAwareHandler owner, Runnable action) { }
    public void unpauseAction() { }

    public static void b(AppBackgroundAwareHandler owner) { }

    public void pauseAction() { }
}
