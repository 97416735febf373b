/*
 * Routes a click to one of seven handlers selected by the integer passed in, casting the stored
 * target and argument to the classes that branch expects. Type 0 reports the clicked color setting
 * item and its position to the adapter's listener through onSentItemClick. The other types forward
 * to handlers for blacklist, private contact, conversation, Bluetooth permission dialog, sticker
 * panel and message menu items.
 */
package app.background;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import xyz.fenvaria.messenger.adapter.BlacklistAdapter;
import xyz.fenvaria.messenger.adapter.PrivateContactListAdapter;
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter;
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder;
import xyz.fenvaria.messenger.adapter.view_holder.ListViewHolder;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothPermissionDialogFragment;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelContentAdapter;
import xyz.fenvaria.messenger.shared.adapter.MessageMenuAdapter;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;

public final class SentClickListener implements View.OnClickListener {

    /**
     * Selects which click handler runs.
     */
    public final int type;
    public final Object target;
    public final Object argument;

    public SentClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                RecyclerView.ViewHolder holder = (MultiViewHolder) target;
                ConversationBgSettingsAdapter adapter = (ActionAdapter) argument;
                // The position is read at click time, and the range check drops clicks on a holder
                // with position -1 or one past the current list.
                int position = holder.getBindingAdapterPosition();
                if (position >= 0 && position < adapter.items.size()) {
                    ConversationBgSettingsAdapter.ColorSettingItem item = adapter.items.get(position);
                    // A null entry in the list is skipped silently.
                    if (item != null) {
                        adapter.listener.onSentItemClick(item, position);
                    }
                }
                return;
            }
            case 1:
                BlacklistAdapter.handleClick((BlacklistAdapter) target, (ListViewHolder) argument, view);
                return;
            case 2:
                ((PrivateContactListAdapter) target).handleClick((ListViewHolder) argument);
                return;
            case 3:
                ConversationViewHolder.onConversationClick((ConversationViewHolder) target,
                        (ConversationListAdapter) argument, view);
                return;
            case 4:
                ((CarBluetoothPermissionDialogFragment) argument).handleClick((Context) target);
                return;
            case 5:
                ((StickerPanelContentAdapter) argument).handleMoreClick((StickerPanelContentAdapter.MoreViewHolder) target);
                return;
            // Every type above 5 lands here.
            default:
                ((MessageMenuAdapter) argument).handleCheckboxClick((MessageMenuAdapter.CheckboxViewHolder) target);
                return;
        }
    }

}
