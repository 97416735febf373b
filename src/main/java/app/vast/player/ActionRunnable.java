/*
 * Runnable that calls one of two static VideoPlayerView helpers, chosen by the kind code set at
 * construction, so one class serves several posted actions.
 */
package app.vast.player;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class ActionRunnable implements Runnable {

    public final int kind;
    public final VideoPlayerView view;

     public ActionRunnable(VideoPlayerView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {

        // Only kind 0 picks g; every other value, negative ones included, falls to the default
        // branch and calls d.
        switch (this.kind) {

            case 0: {
                VideoPlayerView.g(this.view);
                break;
            }
            default: {
            VideoPlayerView.d(this.view);}

        }
    }
}
