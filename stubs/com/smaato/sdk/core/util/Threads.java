// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.core.util;

public class Threads {
    public static void b(Runnable action, java.util.concurrent.atomic.AtomicBoolean done) { }
    public static void c(Runnable action, java.util.concurrent.atomic.AtomicBoolean done) { }
    public static void ensureHandlerThread(android.os.Handler handler) { }
}
