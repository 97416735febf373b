// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.richmedia.widget;

public class ResizeManager {
    public ClosableView d;

    public interface Listener {
        void onResized(android.view.View closeButton);
        void onResizeFailed(String reason);
        void onCloseClicked(android.view.View closeButton);
    }

    public Object e;
}
