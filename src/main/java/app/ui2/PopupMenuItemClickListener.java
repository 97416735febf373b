/*
 * Handles a click on one row of the title bar's popup menu. It closes the popup shared on the
 * title bar and clears that field, then calls the clicked item's own listener with the view, the
 * item and its list position.
 */
package app.ui2;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;

import java.util.Objects;

public final class PopupMenuItemClickListener implements View.OnClickListener {
    public final TitleBar titleBar;
    public final TitleBar.TitleButtonInfo item;
    public final int position;

    public PopupMenuItemClickListener(TitleBar titleBar, TitleBar.TitleButtonInfo item, int position) {
        this.titleBar = titleBar;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        TitleBar bar = this.titleBar;
        TitleBar.TitleButtonInfo clickedItem = this.item;
        int pos = this.position;
        Objects.requireNonNull(bar);
        Objects.requireNonNull(clickedItem);
        
        // The null check covers a popup that is already gone; the item listener still runs in that
        // case.
        if (bar.popupWindow != null) {
            bar.popupWindow.dismiss();
            bar.popupWindow = null;
        }
        TitleBar.OnButtonClickListener clickListener = clickedItem.clickListener;
        // Items without a listener only close the popup.
        if (clickListener != null) {
            clickListener.onClick(view, clickedItem, pos);
        }
    }
}
