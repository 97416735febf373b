/*
 * Consumer that calls onStart on a VastVideoPlayer.EventListener with the two float coordinates
 * captured at construction, so the call can wait until a listener exists.
 */
package app.vast.player;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

public final class StartEventConsumer implements Consumer<VastVideoPlayer.EventListener> {

    public final float startX;
    public final float startY;

    public StartEventConsumer(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void accept(VastVideoPlayer.EventListener eventListener) {
        eventListener.onStart(startX, startY);
    }
}
