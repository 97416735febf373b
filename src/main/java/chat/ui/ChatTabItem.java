/*
 * Supplies the chat tab's title, read from string resources through the stored context, and its
 * selected and unselected icon drawables.
 */
package chat.ui;

import android.content.Context;

import app.tabs.TabActivityDelegate;
import com.welvelix.message.R;

public class ChatTabItem implements TabActivityDelegate.TabIcon {

    public final Context context;

    public ChatTabItem(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.tv_tab_chat);
    }

    @Override
    public int getUnselectedIcon() {
        return R.drawable.ic_tab_chat_unselected;
    }

    @Override
    public int getSelectedIcon() {
        return R.drawable.ic_tab_chat_selected;
    }
}
