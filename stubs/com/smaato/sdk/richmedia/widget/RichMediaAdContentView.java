// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.richmedia.widget;

public class RichMediaAdContentView extends android.widget.FrameLayout {
    public RichMediaAdContentView(android.content.Context context) {
        super(context);
    }

    public static void f(RichMediaAdContentView view) { }
    public static void b(RichMediaAdContentView view, RichMediaWebView webView, com.smaato.sdk.richmedia.mraid.presenter.ResizeParams params) { }
    public static void i(RichMediaAdContentView view, d_2 d) { }
    public static void h(RichMediaAdContentView view, ResizeManager resizeManager) { }
    public static void g(RichMediaAdContentView owner, com.smaato.sdk.core.util.Whatever value) { }
    public interface Callback { void onUseCustomClose(Boolean useCustomClose); }
    public static void d(RichMediaAdContentView owner, Callback callback, com.smaato.sdk.core.util.Whatever value) { }
    public static void c(RichMediaAdContentView view, Callback callback, com.smaato.sdk.core.util.Whatever whatever) { }
}
