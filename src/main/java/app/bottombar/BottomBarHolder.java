/*
 * Holds one BottomBar reference in a final field that is set at construction.
 */
package app.bottombar;

import com.roughike.bottombar.BottomBar;

public class BottomBarHolder {
    public final BottomBar bar;
    public BottomBarHolder(BottomBar bottomBar) {
        this.bar = bottomBar;
    }
}
