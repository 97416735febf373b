/*
 * Supplies the explore tab's title, read from string resources through the stored context, and its
 * selected and unselected icon drawables for the tab bar.
 */
package chat.ui;

import android.content.Context;

import app.tabs.TabActivityDelegate;
import com.welvelix.message.R;

public class ExploreTabItem implements TabActivityDelegate.TabIcon {

    public final Context context;

    public ExploreTabItem(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.tv_tab_explore);
    }

    @Override
    public int getUnselectedIcon() {
        return R.drawable.ic_tab_explore_unselected;
    }

    @Override
    public int getSelectedIcon() {
        return R.drawable.ic_tab_explore_selected;
    }
}
