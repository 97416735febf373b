// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.datacollector;

public final class DiDataCollectorLayer {
    public static Object c(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object f(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void h(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object i(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object j(com.smaato.sdk.core.di.DiConstructor c) { return null; }
}
