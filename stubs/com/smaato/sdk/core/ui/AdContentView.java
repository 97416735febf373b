// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.ui;

public abstract class AdContentView extends android.widget.FrameLayout {
    public AdContentView(android.content.Context context) { super(context); }
    public void destroy() { removeAllViews(); }
}
