// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.richmedia.injections;

public final class RichMediaLightModuleInterface {
    public static void b(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object d(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object f(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object h(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object j(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void l(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object n(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void p(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object r(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object i(RichMediaLightModuleInterface owner, com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object k(RichMediaLightModuleInterface owner, com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void c(RichMediaLightModuleInterface owner, com.smaato.sdk.core.di.DiRegistry registry) { }
    public static void a(RichMediaLightModuleInterface owner, com.smaato.sdk.core.di.DiRegistry registry) { }
}
