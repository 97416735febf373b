// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.mvvm.view;

public class ViewVisibilityObserver {
    public android.view.View view;

    public static void a(ViewVisibilityObserver observer, android.view.View view) { observer.view = view; }
    public void finishObserving() { view = null; }
}
