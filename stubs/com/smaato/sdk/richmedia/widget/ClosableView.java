// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.richmedia.widget;

public class ClosableView extends android.widget.FrameLayout {
    public final android.widget.ImageButton closeButton;

    public ClosableView(android.content.Context context) {
        super(context);
        closeButton = new android.widget.ImageButton(context);
        addView(closeButton);
    }

    public android.view.View getCloseButton() { return closeButton; }

    public interface OnCloseClickListener {
        void onCloseClick();
    }
}
