// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl.adview;

public class a_2 {
    public static void n(a_2 owner, android.webkit.WebView view) { }
    public static void e(a_2 owner, android.view.MotionEvent event) { }

    public static void l(a_2 owner) { }

    public static void s(a_2 owner) { }

    public static void p(a_2 owner) { }
}
