// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.ub;

public final class UbCommonInterface {
    public static Object a(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object b(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void d(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object g(com.smaato.sdk.core.di.DiConstructor c) { return null; }
}
