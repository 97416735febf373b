package ui.history;

import android.view.MotionEvent;
import android.view.View;

// Touch listener that never consumes the event.
public final class NoOpTouchListener implements View.OnTouchListener {

    /**
     * Stateless, so one shared instance serves every view.
     */
    public static final NoOpTouchListener NO_OP = new NoOpTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning false lets the view and its parents still handle the touch.
        return false;
    }
}
