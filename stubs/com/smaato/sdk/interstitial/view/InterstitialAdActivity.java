// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.interstitial.view;

public class InterstitialAdActivity {
    public void onCloseClicked() { }
    public static void a(InterstitialAdActivity owner, android.view.View view) { }

    public android.widget.ImageButton closeButton;
    public static void f(Boolean value, android.widget.TextView view) { }
    public static void d(Long value, android.widget.TextView view) { }
    public static void h(InterstitialAdActivity owner, Boolean value) { }
    public static void g(InterstitialAdActivity owner, Long value) { }
    public static void b(InterstitialAdActivity owner, Boolean value) { }
}
