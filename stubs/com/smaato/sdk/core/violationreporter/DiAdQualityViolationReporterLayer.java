// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.violationreporter;

public final class DiAdQualityViolationReporterLayer {
    public static Object a(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void b(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object c(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object d(com.smaato.sdk.core.di.DiConstructor c) { return null; }
}
