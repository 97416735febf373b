// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.tracking.macro;

public final class DiMacros {
    public static void c(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object f(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object h(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void o(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object q(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object s(com.smaato.sdk.core.di.DiConstructor c) { return null; }
}
