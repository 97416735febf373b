/*
 * Consumer that passes the two floats captured at construction to the i method of a b.a_2
 * listener, so the call can wait until a listener is present.
 */
package app.vast.player;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.b;

public final class ViewSizeConsumer implements Consumer<b.a_2> {
    public final float x;
    public final float y;


    public ViewSizeConsumer(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void accept(b.a_2 onVideoFinishedListener) {
        onVideoFinishedListener.i(x, y);
    }
}
