// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.mvvm.model.imagead;

public class ImageAdContentView {
    public static void a(android.view.View view, android.view.View.OnClickListener listener) { view.setOnClickListener(listener); }

    public static void b(ImageAdContentView view, android.view.View.OnClickListener listener, android.view.View clicked) { }
}
