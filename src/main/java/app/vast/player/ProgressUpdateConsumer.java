/*
 * Applies one progress update to a VideoPlayerView. It moves the progress bar first, then notifies
 * the presenter's c field of either progress or completion, depending on presenter.f.
 */
package app.vast.player;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.vastplayer.b;

import java.util.Objects;

public final class ProgressUpdateConsumer implements Consumer<VideoPlayerView> {
    public final b presenter;
    public final long progressMillis;
    public final long durationMillis;

    public ProgressUpdateConsumer(b presenter, long progressMillis, long durationMillis) {
        this.presenter = presenter;
        this.progressMillis = progressMillis;
        this.durationMillis = durationMillis;
    }

    @Override
    public void accept(VideoPlayerView videoPlayerView) {
        Objects.requireNonNull(presenter);

        videoPlayerView.updateProgressBar(progressMillis, durationMillis);

        // While f is false, the progress values are forwarded. Once f is true, onVideoComplete is
        // reported instead, and the bar has still been updated first.
        if (!presenter.f) {
            presenter.c.onProgressChange(progressMillis, videoPlayerView);
        } else {
            presenter.c.onVideoComplete(videoPlayerView);
        }
    }
}
