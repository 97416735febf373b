package app.ui.settings;

import android.view.View;

/**
 * One shared stateless instance. Attaching it consumes taps so they do not reach views behind.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        // Consumes the click without any action.
    }
}
