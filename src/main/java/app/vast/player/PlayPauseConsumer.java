/*
 * Consumer that calls c on a b.a_2 listener when the captured muted flag is true, and e when it is
 * false. VolumeChangeListener builds it from the current volume.
 */
package app.vast.player;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.b;

public final class PlayPauseConsumer implements Consumer<b.a_2> {
    public final boolean muted;

    public PlayPauseConsumer(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void accept(b.a_2 eventListener) {
        if (muted) {
            eventListener.c();
        } else {
            eventListener.e();
        }
    }
}
