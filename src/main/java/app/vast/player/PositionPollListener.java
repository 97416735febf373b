/*
 * Polling callback that reads the current position from the presenter's a field. It passes that
 * position to the presenter only when it differs from the value last stored in h.
 */
package app.vast.player;

import com.smaato.sdk.video.utils.RepeatableAction;
import com.smaato.sdk.video.vast.vastplayer.b;

public final class PositionPollListener implements RepeatableAction.Listener {

    public final b presenter;

    public PositionPollListener(b presenter) {
        this.presenter = presenter;
    }

    @Override
    public void doAction() {
        final b p = this.presenter;
        long currentPosition = p.a.getCurrentPositionMillis();
        // Skips repeated calls when the position has not moved since the last poll. h is updated
        // before p.a(long) runs, so each new value is handled once.
        if (currentPosition != p.h) {
            p.h = currentPosition;
            p.a(currentPosition);
        }
    }
}
