/*
 * Immutable holder of the system bars' controller and their insets; both are set once, so changed
 * insets need a new instance.
 */
package insets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * The window's system bar insets as last applied, with the controller of its system bars.
 */
public class WindowInsetState {
    public final WindowInsetsControllerCompat controller;
    public final Insets systemBars;

    public WindowInsetState(WindowInsetsControllerCompat controller, Insets systemBars) {
        this.controller = controller;
        this.systemBars = systemBars;
    }
}
