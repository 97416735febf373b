// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.widget;

public class VastSurfaceHolder {
    public interface OnSurfaceAvailableListener { void onSurfaceAvailable(android.view.Surface surface, int width, int height); }
    public interface OnSurfaceDestroyedListener { void onSurfaceDestroyed(android.view.Surface surface); }
}
