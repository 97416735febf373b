// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.vastplayer.system;

public class SystemMediaPlayer {
    public static void e(SystemMediaPlayer owner, android.media.MediaPlayer player) { }
    public static void g(SystemMediaPlayer owner, com.smaato.sdk.video.vast.vastplayer.MediaPlayerState previousState, com.smaato.sdk.video.vast.vastplayer.MediaPlayerState newState, com.smaato.sdk.core.util.Metadata metadata) { }
    public static void a(SystemMediaPlayer owner, com.smaato.sdk.video.vast.vastplayer.VideoPlayer.OnVolumeChangeListener listener) { }
}
