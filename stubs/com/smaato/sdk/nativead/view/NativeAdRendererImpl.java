// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.nativead.view;

public class NativeAdRendererImpl {
    public static void a(NativeAdRendererImpl owner, android.view.View view) { }
    public static void b(NativeAdRendererImpl owner, com.smaato.sdk.richmedia.widget.RichMediaAdContentView view) { }
}
