// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.richmedia.mraid.presenter;

public class MraidPresenterImpl {
    public static void k(com.smaato.sdk.core.util.Whatever whatever, com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void m(MraidPresenterImpl presenter, com.smaato.sdk.core.util.Whatever whatever) { }
    public static void b(MraidPresenterImpl owner, Boolean value) { }
    public static void c(MraidPresenterImpl owner, com.smaato.sdk.richmedia.widget.RichMediaAdContentView view) { }
    public static void g(MraidPresenterImpl owner, com.smaato.sdk.core.util.Whatever value) { }
    public OrientationManager orientationManager = new OrientationManager();
    public static class a { public MraidPresenterImpl this$0; }
    public static void h(String name, String value, com.smaato.sdk.core.util.fi.BiConsumer<?, ?> handler) { }
    public com.smaato.sdk.richmedia.mraid.bridge.MraidJsProperties mraidJsProperties = new com.smaato.sdk.richmedia.mraid.bridge.MraidJsProperties();
}
