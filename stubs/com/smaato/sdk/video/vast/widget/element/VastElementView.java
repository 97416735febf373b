// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.widget.element;

public class VastElementView extends android.widget.FrameLayout {
    public VastElementPresenter presenter;

    public VastElementView(android.content.Context context) { super(context); }

    /** Attaches the presenter to the view. */
    public static void e(VastElementView view, VastElementPresenter presenter) { view.presenter = presenter; }
    public static void f(String url, VastElementPresenter presenter) { }
    public void load(String url) { }
    public void setSize(int width, int height) { }
    public static boolean c(android.view.GestureDetector detector, android.view.View view, android.view.MotionEvent event) { return detector.onTouchEvent(event); }
    public static void d(String url, VastElementPresenter presenter) { }
}
