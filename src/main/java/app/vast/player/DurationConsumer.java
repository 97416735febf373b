/*
 * Consumer that hands the two long values captured at construction to a b.a_2 listener's d method,
 * so the call can wait until a listener is present.
 */
package app.vast.player;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.b;

public final class DurationConsumer implements Consumer<b.a_2> {

    public final long startMillis;
    public final long endMillis;

    public DurationConsumer(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public void accept(b.a_2 eventListener) {
        eventListener.d(startMillis, endMillis);
    }
}
