/*
 * Touch listener that forwards to one of three static handlers chosen by kind and returns that
 * handler's result. Android reads the result as whether the touch was consumed. Kinds 0 and 1
 * expect a GestureDetector as the target and pass it on with the view and the event. Any other
 * kind expects the activity type cast in the default branch.
 */
package app.vast.player;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final class TouchDispatcher implements View.OnTouchListener {

    public final int kind;
    public final Object target;

    public TouchDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.kind) {

            case 0: {
                return VideoPlayerView.a(((GestureDetector) this.target), v, event);
            }
            case 1: {
                return VastElementView.c(((GestureDetector) this.target), v, event);
            }
            default: {
                return InMobiAdActivity.a(((InMobiAdActivity) this.target), v, event);
            }
        }
    }
}
