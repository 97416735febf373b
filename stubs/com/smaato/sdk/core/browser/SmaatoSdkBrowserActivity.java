// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.browser;

public class SmaatoSdkBrowserActivity extends android.app.Activity {
    public static void b(SmaatoSdkBrowserActivity activity, a_2 presenter) { }
    public static void c(String url, a_2 presenter) { presenter.a(url); }
    public static void d(boolean enabled, android.view.View view) { view.setEnabled(enabled); }
    public static boolean g(SmaatoSdkBrowserActivity activity, android.view.View view) { return false; }
    public static void h(android.widget.ProgressBar progressBar) { progressBar.setVisibility(android.view.View.VISIBLE); }
    public static void i(android.widget.ProgressBar progressBar) { progressBar.setVisibility(android.view.View.GONE); }
    public static void j(String text, android.widget.TextView textView) { textView.setText(text); }
}
