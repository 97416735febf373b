/*
 * Dispatches clicks for several screens from one listener class. The kind passed to the
 * constructor selects a switch branch, and first and second are cast to that branch's types. Kind
 * 0 handles the floating-window permission prompt, kinds 1 to 6 forward to adapters, view holders
 * and fragments, and every other kind forwards to MessageListFragment. A kind paired with objects
 * of the wrong types fails with a ClassCastException when clicked.
 */
package app.dialogs;

import android.provider.Settings;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.chip.Chip;

import xyz.fenvaria.messenger.adapter.AttachContactAdapter;
import xyz.fenvaria.messenger.adapter.folderManager.SelectConversationAdapter;
import xyz.fenvaria.messenger.adapter.search.SearchListItemBinder;
import xyz.fenvaria.messenger.databinding.DialogFragmentEncryptionHintBinding;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelCategoryAdapter;
import xyz.fenvaria.messenger.feature.encryption.EncryptionHintDialogFragment;
import xyz.fenvaria.messenger.fragment.SearchFragment;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public final class PanelActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;


    public PanelActionClickListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }


    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                View rootView = (View) this.first;
                RequestFloatingDialogFragment dialog = (RequestFloatingDialogFragment) this.second;
                // The host is asked to request the overlay permission only when the app cannot yet
                // draw over other apps. If it already can, the dialog just closes.
                if (!Settings.canDrawOverlays(rootView.getContext())) {
                    RequestFloatingDialogFragment.Listener callback = dialog.listener;
                    // The listener is optional; without one, the click only dismisses the dialog.
                    if (callback != null) {
                        callback.onRequestFloating();
                    }
                }
                // The dialog is dismissed in both cases. Allowing state loss lets the click still
                // work after the activity has saved its state.
                dialog.dismissAllowingStateLoss();
                return;
            }
            case 1: {
                AttachContactAdapter.onConversationClick((Conversation) this.first, (AttachContactAdapter) this.second, view);
                return;
            }
            case 2: {
                SelectConversationAdapter.SelectConversationItemViewHolder.onItemClick((SelectConversationAdapter.SelectConversationItemViewHolder) this.first, (SelectConversationAdapter) this.second, view);
                return;
            }
            case 3: {
                SearchListItemBinder.onContactClick((SearchListItemBinder) this.first, (Contact) this.second, view);
                return;
            }
            case 4: {
                ((StickerPanelCategoryAdapter) this.second).handleItemClick((StickerPanelCategoryAdapter.CategoryViewHolder) this.first);
                return;
            }
            case 5: {
                EncryptionHintDialogFragment.handleCloseClick((DialogFragmentEncryptionHintBinding) this.first, (EncryptionHintDialogFragment) this.second, view);
                return;
            }
            case 6: {
                SearchFragment.onChipClick((SearchFragment) this.first, (Chip) this.second, view);
                return;
            }
            default: {
                MessageListFragment.onImageButtonClick((AppCompatImageView) this.first, (MessageListFragment) this.second, view);
            }
        }
    }
}
