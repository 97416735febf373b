// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.richmedia.mraid.bridge;

public class MraidJsMethods {
    public static void c(String method, com.smaato.sdk.core.util.fi.BiConsumer<?, ?> handler) { }
    public static void h(com.smaato.sdk.core.util.fi.BiConsumer<?, ?> handler) { }
    public static void m(com.smaato.sdk.core.util.fi.BiConsumer<?, ?> handler) { }
    public static void f(String method, com.smaato.sdk.core.util.fi.BiConsumer<?, ?> handler) { }
}
