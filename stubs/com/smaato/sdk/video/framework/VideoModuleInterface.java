// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.framework;

/**
 * Every method has an empty body, so nothing is registered in any DiRegistry and every
 * DiConstructor method returns null, unlike the SDK's module, which registers and builds the video
 * objects it provides.
 */
public final class VideoModuleInterface {
    public static Object A(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object B(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object F(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void H(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object J(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void N(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static void O(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object P(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void U(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object d(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void e(VideoModuleInterface module, com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object g(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object h(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object k(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object n(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static Object p(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void q(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object s(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void y(com.smaato.sdk.core.di.DiRegistry registry) { }
    public static void L(VideoModuleInterface owner, com.smaato.sdk.core.di.DiRegistry registry) { }
    public static void C(VideoModuleInterface owner, com.smaato.sdk.core.di.DiRegistry registry) { }
    public static void t(VideoModuleInterface owner, com.smaato.sdk.core.di.DiRegistry registry) { }
    public static void u(VideoModuleInterface owner, com.smaato.sdk.core.di.DiRegistry registry) { }
}
