/*
 * Routes click events from many unrelated screens through one View.OnClickListener. The caller
 * stores the object that handles the click together with an integer kind. onClick casts that
 * object to the type the kind expects and calls its handler, passing the clicked view where the
 * handler takes one. Kind and target must be paired correctly at construction: a mismatched pair
 * only shows up at click time, as a ClassCastException.
 */
package app.vast.player;

import android.view.View;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.welvelix.ui.activity.ConversationBgImageSelectorActivity;

import app.samples.TagTabAdapter;
import app.update.UpdateDialogFragment;

import xyz.fenvaria.messenger.activity.AccountPurchaseActivity;
import analytics.Analytics;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.BackupDataActivity;
import xyz.fenvaria.messenger.activity.BlockActivity;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.adapter.view_holder.StarViewHolder;
import xyz.fenvaria.messenger.dialog.BackupListDialog;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothManagerActivity;
import xyz.fenvaria.messenger.fragment.CustomBlockedFragment;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothGuideActivity;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothPermissionDialogFragment;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerStoreActivity;
import xyz.fenvaria.messenger.fragment.BlockContactFragment;
import xyz.fenvaria.messenger.fragment.NewContactListFragment;
import xyz.fenvaria.messenger.fragment.ScheduledMessagesEditFragment;
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment;
import xyz.fenvaria.messenger.fragment.message.CreateNewMessageListFragment;
import androidx.emoji2.emojipicker.EmojiPickerPopupBidirectionalDesign;
import xyz.fenvaria.messenger.shared.feature.hdmms.HDMMSEnableDialogFragment;
import xyz.fenvaria.messenger.shared.ui.dialog.GroupPhoneNumberEditCompatDialogFragment;
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Selects the branch in onClick: values 0 to 19 have their own cases, and every other value
     * reaches the default branch.
     */
    public final int kind;
    /**
     * Held as Object so one listener class can serve every screen; its runtime type must be the
     * type that the kind's case casts to.
     */
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {

            // Forwards the view to a static VideoPlayerView helper, together with the target view
            // cast from the stored object.
            case 0: {
                VideoPlayerView.q(((VideoPlayerView) this.target), v);
                break;
            }
            // Selects the ViewPager page whose index equals the holder's position in its adapter,
            // so tab n shows page n.
            case 1: {
                TagTabAdapter.ViewHolder holder = (TagTabAdapter.ViewHolder) this.target;
                ((TagTabAdapter) holder.getBindingAdapter()).viewPager.setCurrentItem(holder.getBindingAdapterPosition());
                break;
            }
            // Closes the update dialog through DialogFragment.dismiss.
            case 2: {

                UpdateDialogFragment updateDialog = (UpdateDialogFragment) this.target;
                int flag = UpdateDialogFragment.initialFlag;
                updateDialog.dismiss();

                break;
            }
            // Finishes the background image selector, returning to the screen below it.
            case 3: {
                ConversationBgImageSelectorActivity activity = (ConversationBgImageSelectorActivity) this.target;
                int value = ConversationBgImageSelectorActivity.placeholderValue;
                activity.finish();
                break;
            }
            // Passes both the activity and the clicked view to a static handler, so the handler
            // can tell which purchase view was tapped.
            case 4: {
                AccountPurchaseActivity.onPurchaseViewClicked(((AccountPurchaseActivity) this.target), v);
                break;
            }
            case 5: {
                // Opens the list of backups to restore from.
                BackupDataActivity activity = (BackupDataActivity) this.target;
                BackupListDialog dialog = BackupListDialog.Companion.newInstance();
                // The dialog's simple class name is used as its fragment tag.
                dialog.showSafely(activity, dialog.getClass().getSimpleName());
                break;
            }
            case 6: {
                // Opens the blocked keywords page.
                BlockActivity activity = (BlockActivity) this.target;
                // The analytics event is sent before the transaction, so it is recorded even if
                // the fragment change fails.
                Analytics.getInstance().sendEvent("CLK_SpamKeyword", null);
                CustomBlockedFragment fragment = CustomBlockedFragment.Companion.newInstance(CustomBlockedFragment.BlockType.Keywords);
                // replace swaps whatever is in fcv_block_container for the keyword page.
                // addToBackStack(null) lets the back button pop back to the previous page instead
                // of leaving BlockActivity.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fcv_block_container, fragment, "CustomBlockedFragment")
                        .addToBackStack(null)
                        .commit();
                break;
            }
            // Lets the holder's static handler inspect the clicked view, since one holder can own
            // several clickable views.
            case 7: {
                MessageViewHolder.onViewClick(((MessageViewHolder) this.target), v);
                break;
            }
            case 8: {
                // A row click hands the starred message to the listener, if one is set.
                StarViewHolder holder = (StarViewHolder) this.target;
                // Without a listener the click does nothing. The getter is called again inside the
                // branch, so the listener must not be cleared in between.
                if (holder.getStarClickedListener() != null) {
                    holder.getStarClickedListener().onStarClicked(holder.getMessage());
                }
                break;
            }
            case 9: {
                // "Later" opens the car bluetooth manager without the scan dialog and closes the guide.
                CarBluetoothGuideActivity activity = (CarBluetoothGuideActivity) this.target;
                Analytics.getInstance().logEvent("CLK_LaterAutoDriveModeGuide", null);
                // The manager is started before finish, so the new screen replaces the guide
                // rather than leaving the user on nothing.
                CarBluetoothManagerActivity.start(activity, false);
                // Finishing the guide removes it from the back stack; pressing back in the manager
                // does not return to it.
                activity.finish();
                break;
            }
            // dismissAllowingStateLoss also works after the host has saved its state, where a
            // plain dismiss would throw IllegalStateException.
            case 10: {
                ((CarBluetoothPermissionDialogFragment) this.target).dismissAllowingStateLoss();
                break;
            }
            // Closes the sticker store screen.
            case 11: {
                ((StickerStoreActivity) this.target).finish();
                break;
            }
            // Cases 12, 13, 16 and 18 call instance methods on the target. Case 12 is the only one
            // that does not pass the clicked view.
            case 12: {
                ((BlockContactFragment) this.target).addBlacklist();
                break;
            }
            case 13: {
                ((NewContactListFragment) this.target).handleSearchBoxClick(v);
                break;
            }
            // Cases 14, 15, 17 and 19 hand both the target and the clicked view to a static helper
            // on the target's class.
            case 14: {
                ScheduledMessagesEditFragment.onEditViewClicked(((ScheduledMessagesEditFragment) this.target), v);
                break;
            }
            case 15: {
                ConversationListFragment.onListViewClicked(((ConversationListFragment) this.target), v);
                break;
            }
            case 16: {
                ((CreateNewMessageListFragment) this.target).onInputViewMenuClick(v);
                break;
            }
            case 17: {
                EmojiPickerPopupBidirectionalDesign.onPickerViewClicked(((EmojiPickerPopupBidirectionalDesign) this.target), v);
                break;
            }
            case 18: {
                ((HDMMSEnableDialogFragment) this.target).onCancelClicked(v);
                break;
            }
            case 19: {
                GroupPhoneNumberEditCompatDialogFragment.onConfirmClicked(((GroupPhoneNumberEditCompatDialogFragment) this.target), v);
                break;
            }
            // Catches every kind outside 0 to 19, so any such kind needs a
            // NotificationAlertsPreference target or the cast fails.
            default: {
                NotificationAlertsPreference.onAlertViewClicked(((NotificationAlertsPreference) this.target), v);
            }
        }
    }
}
