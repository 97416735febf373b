// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.injections;

/**
 * Each factory here returns null and G registers nothing, whereas the Smaato SDK's module builds
 * its core services and registers them for injection.
 */
public final class CoreModuleInterface {
    public static Object A(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object D(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object F(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object K(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object O(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object a(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object b(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object d(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object g(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object h(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object l(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object p(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object s(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object z(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object y(CoreModuleInterface owner, com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object e(CoreModuleInterface owner, com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void G(CoreModuleInterface owner, com.smaato.sdk.core.di.DiRegistry registry) { }
}
