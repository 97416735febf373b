/*
 * Consumer that reports a video start to a VideoPlayerListener. It passes the two float values
 * captured at construction and a j_2 object built from the model with code 16.
 */
package app.vast.player;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.ad.VideoAdViewFactory;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerModel;

import java.util.Objects;

import androidx.activity.j_2;

public final class VideoStartConsumer implements Consumer<VideoAdViewFactory.VideoPlayerListener> {
    public final VastVideoPlayerModel model;
    public final float videoWidth;
    public final float videoHeight;

    public VideoStartConsumer(VastVideoPlayerModel model, float videoWidth, float videoHeight) {
        this.model = model;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public void accept(VideoAdViewFactory.VideoPlayerListener videoPlayerListener) {
        // A null model throws here, so onVideoStarted is never called with a j_2 wrapping null.
        Objects.requireNonNull(model);
        videoPlayerListener.onVideoStarted(videoWidth, videoHeight, new j_2(model, 16));
    }
}
