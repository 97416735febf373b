// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.interstitial.view;

public class InterstitialAdBaseDelegate {
    public com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate.VideoActivityLifecycleListener videoActivityLifecycleListener;

    public void onActivityPause() { }
    public void onActivityResume() { }
    public void onActivityFinishing() { }
    public void onCloseClicked() { }

    public static void e(com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void f(com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void g(com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void i(com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void j(com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }
    public static void k(com.smaato.sdk.core.util.fi.Consumer<?> consumer) { }

    public static void h(InterstitialAdBaseDelegate owner) { }
    public boolean isCloseButtonVisible;
}
