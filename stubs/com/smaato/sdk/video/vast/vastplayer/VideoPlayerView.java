// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.vastplayer;

public class VideoPlayerView {
    public static void l(VideoPlayerView view) { }
    public static void b(android.view.Surface surface, b presenter) { }
    public static void q(VideoPlayerView view, android.view.View clicked) { }
    public static void g(VideoPlayerView view) { }
    public static void d(VideoPlayerView view) { }
    public static boolean a(android.view.GestureDetector detector, android.view.View view, android.view.MotionEvent event) { return detector.onTouchEvent(event); }
    public void updateProgressBar(long progressMillis, long durationMillis) { }

    public boolean muted;
    public void changeMuteIcon(boolean muted) { this.muted = muted; }
    public b presenter;
    public void setVideoPlayerPresenter(b presenter) { this.presenter = presenter; }
    public float skipButtonSize;
    public void setSkipButtonSize(float size) { this.skipButtonSize = size; }
    public static void e(android.view.Surface surface, b presenter) { }
}
