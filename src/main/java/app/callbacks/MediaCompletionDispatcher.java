/*
 * Routes a MediaPlayer completion event to one of two static handlers: kind 0 passes the target as
 * a v8_2, and any other kind passes it as a SystemMediaPlayer.
 */
package app.callbacks;

import android.media.MediaPlayer;

import com.inmobi.media.v8_2;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

public final class MediaCompletionDispatcher implements MediaPlayer.OnCompletionListener {
    public final Object target;
    public final int kind;

    public MediaCompletionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer p0) {
        // The target is cast only when playback completes, so a target that does not match its
        // kind throws ClassCastException then, not at construction.
        if (kind != 0) {
            SystemMediaPlayer.e((SystemMediaPlayer) target, p0);
        } else {
            v8_2.a((v8_2) target, p0);
        }
    }
}
