/*
 * Call apply once the content view exists; if it is missing, apply does nothing. Calling apply
 * again replaces the listener rather than adding a second one.
 */
package app.common2;

import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.MutableLiveData;

import insets.WindowInsetState;

/**
 * Keeps a window's content clear of the system bars when it is drawn edge to edge: apply pads
 * the content view by the status and navigation bar insets, now and whenever they change, and
 * publishes them in insetState.
 */
public class WindowInsetHelper {

    public final Window window;
    public final MutableLiveData<WindowInsetState> insetState = new MutableLiveData<>();

    public WindowInsetHelper(Window window) {
        this.window = window;
    }

    public void apply() {
        final View decorView = window.getDecorView();
        View content = decorView.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // setValue is main-thread only; insets are dispatched on the UI thread, so the call is
            // valid here.
            insetState.setValue(new WindowInsetState(WindowCompat.getInsetsController(window, decorView), bars));
            // CONSUMED stops the insets from reaching child views, so they do not pad a second
            // time.
            return WindowInsetsCompat.CONSUMED;
        });
        // Asks for a dispatch right away, so the padding is set without waiting for the next
        // insets change.
        ViewCompat.requestApplyInsets(content);
    }
}
