/*
 * A callback that receives one int value when a tab changes.
 */
package app.bottombar;

public interface OnTabChangeListener {
    void onTabChanged(int i);
}
