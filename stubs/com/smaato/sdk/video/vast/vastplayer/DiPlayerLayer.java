// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.vastplayer;

public final class DiPlayerLayer {
    public static void e(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object f(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void g(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object i(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void l(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object p(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void s(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object t(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object u(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void w(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static void y(com.smaato.sdk.core.di.DiRegistry registry) { }
}
