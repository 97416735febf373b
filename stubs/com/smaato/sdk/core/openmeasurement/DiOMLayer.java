// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.core.openmeasurement;

public class DiOMLayer {
    public static void a(java.util.List<?> list, com.smaato.sdk.core.di.DiRegistry registry) { }
    public static void b(com.smaato.sdk.core.di.DiRegistry registry, ViewabilityPlugin plugin) { }
}
