/*
 * Mutable state shared between a button's drawing code and a runnable that ends the pause between
 * sweeps.
 */
package adsupport;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The state of a button's light sweep: where the band is, and whether it waits out the 2 second
 * gap between two sweeps.
 */
public class FlashState {
    public View view;
    public Paint paint;
    public Path path;
    public int step;
    public boolean enabled = true;
    public boolean running;
    public boolean firstFrame = true;
    public int offset;

    /** Ends the gap and asks for the next frame. */
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            running = false;
            if (view != null) {
                view.postInvalidate();
            }
        }
    };
}
