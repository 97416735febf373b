/*
 * One View.OnClickListener class serves eight unrelated click handlers, chosen by actionId. target
 * and argument are cast inside each case, so the creator must pair the id with the matching object
 * types or the click throws ClassCastException. Cases 0 to 2 carry their own logic; the rest call
 * into the owning activity, fragment, adapter or view holder.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads5.ActionDelegate;
import app.background.ConversationBgImageAdapter;
import app.dialogs.NumberLocationTipDialog;

import com.applovin.exoplayer2.ui.l_2;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.ui.activity.ConversationBgImageSelectorActivity;

import java.util.Objects;

import xyz.fenvaria.messenger.activity.MessengerActivity;
import xyz.fenvaria.messenger.adapter.QuickResponseAdapter;
import xyz.fenvaria.messenger.adapter.search.SearchCategoryAdapter;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.shared.adapter.QuickMessageViewHolder;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;
    public final Object argument;

    public MultiActionClickListener(Object target, Object argument, int actionId) {
        this.actionId = actionId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                // Created by DialogShowListener: target is the builder and argument is the dialog.
                // It passes -1 as the positive button id and leaves dismissal to the listener.
                ThinkDialogFragment.Builder builder = (ThinkDialogFragment.Builder) this.target;
                DialogInterface dialogInterface = (DialogInterface) this.argument;
                DialogInterface.OnClickListener onClickListener = builder.positiveListener;
                if (onClickListener != null) {
                    onClickListener.onClick(dialogInterface, -1);
                    return;
                }
                return;
            case 1:
                ConversationBgImageAdapter conversationBgImageAdapter = (ConversationBgImageAdapter) this.target;
                MultiViewHolder multiViewHolder = (MultiViewHolder) this.argument;
                Objects.requireNonNull(conversationBgImageAdapter);
                // The holder may no longer be bound (position -1) or the list may have shrunk, so
                // the position is checked against items before use.
                int bindingAdapterPosition = multiViewHolder.getBindingAdapterPosition();
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < conversationBgImageAdapter.items.size() && conversationBgImageAdapter.items.get(bindingAdapterPosition) != null) {
                    // The activity is reached through the adapter's listener, which must be an
                    // ActionDelegate whose target is the selector activity.
                    ConversationBgImageSelectorActivity conversationBgImageSelectorActivity = (ConversationBgImageSelectorActivity) ((ActionDelegate) conversationBgImageAdapter.listener).target;
                    Objects.requireNonNull(conversationBgImageSelectorActivity);
                    int itemType = conversationBgImageAdapter.items.get(bindingAdapterPosition).getItemType();
                    // Item type 0 opens the system photo picker limited to images; nothing happens
                    // if the launcher was never registered.
                    if (itemType == 0) {
                        Log.d("MessageBgImageSelectorActivity", "select image start");
                        if (conversationBgImageSelectorActivity.activityResultLauncher != null) {
                            // The ad show time is recorded just before the picker is launched.
                            com.velvotra.core.AdsManager.getInstance().recordAdShowTime();
                            androidx.activity.result.ActivityResultLauncher<androidx.activity.result.PickVisualMediaRequest> launcher = conversationBgImageSelectorActivity.activityResultLauncher;
                            androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType = androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
                            androidx.activity.result.PickVisualMediaRequest request = new androidx.activity.result.PickVisualMediaRequest.Builder().setMediaType(mediaType).build();
                            launcher.launch(request, null);
                            return;
                        }
                    } else if (itemType == 1) {
                        // Item type 1 marks this position as selected in the adapter, then after
                        // 200 ms posts l_2, built from the activity and 18, on the main looper;
                        // other item types do nothing.
                        RecyclerView.Adapter adapter = conversationBgImageSelectorActivity.getBinding().rvConversationBgImageSelector.getAdapter();
                        if (adapter instanceof ConversationBgImageAdapter) {
                            ((ConversationBgImageAdapter) adapter).updateSelectedItem(bindingAdapterPosition);
                        }
                        new Handler(Looper.getMainLooper()).postDelayed(new l_2(conversationBgImageSelectorActivity, 18), 200);
                    }
                }
                return;
            case 2:
                View contentView = (View) this.target;
                NumberLocationTipDialog numberLocationTipDialog = (NumberLocationTipDialog) this.argument;
                // Mode 0 is Context.MODE_PRIVATE. The flag goes under
                // "user_cancel_use_number_location" in "app_config", and apply writes it
                // asynchronously.
                SharedPreferences sharedPreferences = contentView.getContext().getSharedPreferences("app_config", 0);
                SharedPreferences.Editor edit = sharedPreferences != null ? sharedPreferences.edit() : null;
                if (edit != null) {
                    edit.putBoolean("user_cancel_use_number_location", true);
                    edit.apply();
                }
                // The dialog is dismissed even when no editor could be obtained.
                numberLocationTipDialog.dismissAllowingStateLoss();
                return;
            case 3:
                // Cases 3 to 6 and the default forward the click to the owner; case 5 takes its
                // holder from argument, the others from target.
                MessengerActivity.onDefaultSmsCardClicked((MessengerActivity) this.target, (String) this.argument, view);
                return;
            case 4:
                ((QuickResponseAdapter.QuickResponseItemViewHolder) this.target).onItemClick(view);
                return;
            case 5:
                ((SearchCategoryAdapter.SearchCategoryViewHolder) this.argument).dispatchItemClick(view);
                return;
            case 6:
                MessageListFragment.onConversationClick((MessageListFragment) this.target, (Conversation) this.argument, view);
                return;
            default:
                ((QuickMessageViewHolder) this.target).startMessage((Long) this.argument);
                return;
        }
    }
}
