/*
 * Shared stateless listener that consumes every touch, so the view's own touch handling never
 * runs.
 */
package app.tabs;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlocker implements View.OnTouchListener {
    public static final TouchBlocker instance = new TouchBlocker();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
