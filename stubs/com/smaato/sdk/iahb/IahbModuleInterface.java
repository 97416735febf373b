// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.iahb;

public final class IahbModuleInterface {
    public static void b(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object c(com.smaato.sdk.core.di.DiConstructor c) { return null; }
}
