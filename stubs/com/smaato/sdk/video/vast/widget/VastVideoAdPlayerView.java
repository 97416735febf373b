// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.widget;

public class VastVideoAdPlayerView {
    public static void d(VastVideoAdPlayerView view) { }
    public static void a(com.smaato.sdk.video.vast.vastplayer.VideoPlayerView view) { }

    public boolean progressIndicatorShown;
    public void showProgressIndicator(boolean show) { progressIndicatorShown = show; }
}
