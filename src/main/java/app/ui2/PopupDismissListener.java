/*
 * Holds the title bar it belongs to and, on dismissal, nulls that bar's popupWindow field; nothing
 * else in the bar is changed.
 */
package app.ui2;

import android.widget.PopupWindow;

import com.welvelix.common.ui.view.TitleBar;

/** Forgets the TitleBar's overflow popup once it is dismissed, so the next click builds a new one. */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final TitleBar titleBar;

    public PopupDismissListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onDismiss() {
        titleBar.popupWindow = null;
    }
}
