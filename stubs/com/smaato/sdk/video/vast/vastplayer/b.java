// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.vastplayer;

/** The video player presenter: the player, its view and the listener of its events. */
public class b {
    public VideoPlayer a;
    public SkipButtonVisibilityManager c;
    public a_2 e;
    public boolean f;
    public java.lang.ref.WeakReference<VideoPlayerView> g = new java.lang.ref.WeakReference<>(null);
    /** The last position reported, in milliseconds. */
    public long h;

    /** Reports the player's position. */
    public void a(long positionMillis) {
        if (e != null && a != null) e.d(positionMillis, a.getDuration());
    }

    /** Listener of the player's events. */
    public interface a_2 {
        void a();
        void b();
        void c();
        void d(long positionMillis, long durationMillis);
        void e();
        void f(int errorCode);
        void g(long durationMillis, float volume);
        void h();
        void i(float x, float y);
        void j();
    }
    public VideoSettings i;
}
