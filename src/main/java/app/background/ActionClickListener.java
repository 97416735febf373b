/*
 * Routes a single click to one of eleven handlers chosen by the integer passed at construction, so
 * one listener class can serve many unrelated rows, dialogs and views. The constructor stores an
 * untyped target and argument, and onClick casts them to whatever the selected branch expects. A
 * caller must therefore pair each type number with objects of the matching classes, or the cast
 * fails only when the click arrives. Most branches forward straight to a handler on the target or
 * the argument.
 */
package app.background;

import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import xyz.fenvaria.messenger.adapter.AttachImageListAdapter;
import xyz.fenvaria.messenger.adapter.SearchContactAdapter;
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter;
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder;
import xyz.fenvaria.messenger.adapter.view_holder.ImageViewHolder;
import xyz.fenvaria.messenger.adapter.view_holder.SearchContactViewHolder;
import xyz.fenvaria.messenger.feature.bubble.adapter.TabAdapter;
import xyz.fenvaria.messenger.feature.digitalmedia.gif.category.GifPanelCategoryAdapter;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelContentAdapter;
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentManager;
import xyz.fenvaria.messenger.shared.adapter.MessageMenuAdapter;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;
import xyz.fenvaria.messenger.view.ColorPreference;
import xyz.fenvaria.messenger.view.SelectedAttachmentView;

import app.dialogs.RequestFloatingDialogFragment;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects which click handler runs.
     */
    public final int type;
    /**
     * The receiver of the click, and its class differs per branch: a view holder for type 0, the
     * anchor view for type 1, and an adapter, holder, preference or AttachmentManager for the
     * others.
     */
    public final Object target;
    /**
     * The second object handed to the branch, cast there to an adapter, dialog, holder, list or
     * Uri.
     */
    public final Object argument;

    public ActionClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // Any value outside 0 to 9 falls to the default branch, which treats target as an
        // AttachmentManager and argument as a Uri.
        switch (type) {
            case 0: {
                RecyclerView.ViewHolder holder = (MultiViewHolder) target;
                ConversationBgSettingsAdapter adapter = (ChoiceAdapter) argument;
                // The position is read at click time rather than captured at bind, because rows
                // may have moved since. It is -1 (NO_POSITION) while the holder is being removed,
                // and the range check then drops the click.
                int position = holder.getBindingAdapterPosition();
                if (position >= 0 && position < adapter.items.size()) {
                    ConversationBgSettingsAdapter.ColorSettingItem item = adapter.items.get(position);
                    if (item != null) {
                        adapter.listener.onReceivedItemClick(item, position);
                    }
                }
                return;
            }
            case 1: {
                View anchor = (View) target;
                RequestFloatingDialogFragment dialog = (RequestFloatingDialogFragment) argument;
                // The listener is asked to request floating permission only while drawing over
                // other apps is not yet allowed.
                if (!Settings.canDrawOverlays(anchor.getContext())) {
                    RequestFloatingDialogFragment.Listener listener = dialog.listener;
                    if (listener != null) {
                        listener.onRequestFloating();
                    }
                }
                // The dialog closes on every click, whether or not permission was requested. The
                // state-loss variant avoids an exception if the host has already saved its state.
                dialog.dismissAllowingStateLoss();
                return;
            }
            case 2:
                AttachImageListAdapter.handleClick((AttachImageListAdapter) target, (ImageViewHolder) argument, view);
                return;
            case 3:
                SearchContactAdapter.handleClick((SearchContactAdapter) target, (SearchContactViewHolder) argument,
                        view);
                return;
            case 4:
                ConversationViewHolder.handleHolderClick((ConversationViewHolder) target,
                        (ConversationListAdapter) argument, view);
                return;
            // Only the argument is used for this type; target is ignored.
            case 5:
                ((TabAdapter.TabViewHolder) argument).handleClick(view);
                return;
            case 6:
                ((GifPanelCategoryAdapter) argument).handleItemClick((GifPanelCategoryAdapter.CategoryViewHolder) target);
                return;
            case 7:
                ((StickerPanelContentAdapter) argument).handleAddClick((StickerPanelContentAdapter.AddViewHolder) target);
                return;
            case 8:
                ((MessageMenuAdapter) argument).handleNormalClick((MessageMenuAdapter.NormalViewHolder) target);
                return;
            case 9:
                // The list arrives untyped, so its element type is whatever the caller stored.
                ColorPreference.handleClick((ColorPreference) target, (List) argument, view);
                return;
            default:
                SelectedAttachmentView.handleClick((AttachmentManager) target, (Uri) argument, view);
                return;
        }
    }

}
