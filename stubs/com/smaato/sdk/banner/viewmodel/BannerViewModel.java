// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.banner.viewmodel;

public class BannerViewModel {
    public static void j(com.smaato.sdk.core.util.fi.Consumer<?> consumer, com.smaato.sdk.banner.widget.BannerView view) { }
}
