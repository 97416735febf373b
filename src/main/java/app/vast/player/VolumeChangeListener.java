/*
 * Reacts to a volume change by deriving a muted flag and passing it both to the view held in
 * presenter.g and to presenter.e.
 */
package app.vast.player;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.vastplayer.b;

import sdk.dispatch.FlagBoundConsumer;

public final class VolumeChangeListener implements VideoPlayer.OnVolumeChangeListener {
    public final b presenter;

    public VolumeChangeListener(b presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVolumeChanged(float volume) {
        // Only exactly 0f counts as muted; a volume of 0.01f, for example, gives false.
        boolean muted = volume == 0f;
        // When presenter.g.get() returns null, the view update is skipped and only presenter.e is
        // notified.
        Objects.onNotNull((VideoPlayerView) presenter.g.get(), new FlagBoundConsumer(muted, 2));
        Objects.onNotNull(presenter.e, new PlayPauseConsumer(muted));
    }
}
