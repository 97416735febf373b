/*
 * A delegate with no fields or behavior; its constructor does nothing.
 */
package app.ui4;

public class ThemeActivityDelegate {

    public ThemeActivityDelegate() {
        // NOOP.
    }
}
