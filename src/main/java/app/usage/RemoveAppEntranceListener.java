/*
 * Handles the remove item of a popup menu by telling AppLaunchAdapter's listener to remove the
 * entrance at the position captured when the menu was built, with null as the second argument.
 * Every item is reported as handled.
 */
package app.usage;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.welvelix.message.R;

public class RemoveAppEntranceListener implements PopupMenu.OnMenuItemClickListener {

    public final AppLaunchAdapter owner;
    public final int position;

    public RemoveAppEntranceListener(AppLaunchAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_remove) {
            if (owner.listener != null) {
                owner.listener.onRemoveAppEntrance(0 + position, null);
            }
        }
        return true;
    }

}
