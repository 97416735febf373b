// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.banner.viewmodel;

public class BannerViewModel {
    public static void j(com.smaato.sdk.core.util.fi.Consumer<?> consumer, com.smaato.sdk.banner.widget.BannerView view) { }

    public static void o(BannerViewModel owner) { }
    public static void n(BannerViewModel owner, com.smaato.sdk.core.util.fi.Consumer<?> consumer, Boolean value) { }
    public static void h(Boolean value, com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void i(BannerViewModel owner, Throwable error) { }
    public static void m(BannerViewModel owner, com.smaato.sdk.core.mvvm.model.AdRequest request) { }
    public static void g(BannerViewModel owner, com.smaato.sdk.banner.widget.BannerError error, com.smaato.sdk.banner.widget.BannerView view) { }
    public void onFailedToCreateContentView(Throwable error) { }
}
