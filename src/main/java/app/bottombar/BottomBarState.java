/*
 * Pairs a BottomBar with a boxed visibility flag that stays null until it is assigned.
 */
package app.bottombar;

import com.roughike.bottombar.BottomBar;

public class BottomBarState {
    public BottomBar bar;
    public Boolean visible;

    public BottomBarState(BottomBar bottomBar) {
        this.bar = bottomBar;
    }
}
