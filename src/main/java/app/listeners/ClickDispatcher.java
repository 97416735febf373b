/*
 * Serves as one View.OnClickListener for many screens: the int type selects a branch in onClick,
 * and target is cast to the class that branch expects. Most branches forward the target and the
 * clicked view to a handler on that class. A few work inline: emoji selection, a cancel
 * confirmation dialog, analytics-tagged navigation, purchase start, and dialog dismissal. A target
 * of the wrong class for its type throws ClassCastException only when the view is clicked. Any
 * type above 28, or below 0, reaches the default branch, which expects a Switch.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import androidx.emoji2.emojipicker.EmojiViewItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.smaato.sdk.nativead.view.NativeAdRendererImpl;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.common.ui.dialog.ProgressDialogFragment;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.ui.activity.DemoLicenseUpgradeActivity;
import com.welvelix.message.R;
import com.welvelix.ui.activity.AutoReplySettingsActivity;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;
import com.welvelix.ui.activity.ConversationBgImageSelectorActivity;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import java.util.HashMap;
import java.util.Objects;

import app.common2.AppPrefs;
import app.core.ThinkLog;
import app.dialogs.RequestBatteryDialog;
import app.ui.listener.DialogClickDispatcher;
import chat.ui.ChatFragment;
import license.Sku;
import analytics.Analytics;

import xyz.fenvaria.messenger.activity.AccountPickSubscriptionActivity;
import xyz.fenvaria.messenger.activity.PasscodeLockActivity;
import xyz.fenvaria.messenger.adapter.folderManager.FolderItemManagerAdapter;
import xyz.fenvaria.messenger.feature.bubble.activity.MessageBubbleSettingActivity;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothDeleteDialogFragment;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothManagerActivity;
import xyz.fenvaria.messenger.feature.carbluetooth.scan.CarBluetoothAddFragment;
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelFragment;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerConfirmDeleteDialogFragment;
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment;
import xyz.fenvaria.messenger.fragment.ContactListFragment;
import xyz.fenvaria.messenger.fragment.PrivateContactListFragment;
import xyz.fenvaria.messenger.fragment.StarMessageDetailFragment;
import xyz.fenvaria.messenger.fragment.bottom_sheet.LinkLongClickFragment;
import xyz.fenvaria.messenger.fragment.folderManager.FolderManagerFragment;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer;
import xyz.fenvaria.messenger.fragment.message.load.ViewInitializerNonDeferred;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.fragment.settings.PrivateHideSettingFragment;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The values 0 to 28 are explicit cases, and everything else
     * goes to the Switch handler in default.
     */
    public final int type;
    /**
     * The object that receives the click. Its class must match the cast in the branch chosen by
     * type.
     */
    public final Object target;

    /**
     * Takes (target, type) in that order and checks neither, so a mismatch shows up only on click.
     */
    public ClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                EmojiItemView emojiItemView = (EmojiItemView) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emojiItemView, "this$0");
                // The accessibility event is sent from the clicked view itself before the
                // selection callback runs.
                view.sendAccessibilityEvent(16384);
                kotlin.jvm.functions.Function2<EmojiItemView, EmojiViewItem, kotlin.Unit> onEmojiClicked = emojiItemView.onEmojiClicked;
                EmojiViewItem emojiViewItem = emojiItemView.emojiViewItem;
                // emojiViewItem is set when the item is bound. A click before binding throws
                // UninitializedPropertyAccessException, and the throw null after it is never
                // reached.
                if (emojiViewItem != null) {
                    onEmojiClicked.invoke(emojiItemView, emojiViewItem);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("emojiViewItem");
                    throw null;
                }
            case 1:
                NativeAdRendererImpl.a((NativeAdRendererImpl) this.target, view);
                return;
            case 2:
                Fragment fragment = (ChatFragment) this.target;
                // Opens the chat screen with an empty sample text and the source tag
                // "chat_fragment".
                ChatAndMessageActivity.startWithSample(fragment.getActivity(), "", "chat_fragment", null);
                return;
            case 3:
                ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) this.target;
                FragmentActivity activity = progressDialogFragment.getActivity();
                // The confirmation is built only while the fragment is attached to an activity; a
                // detached fragment ignores the click.
                if (activity != null) {
                    ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(activity);
                    builder.setTitle(R.string.cancel);
                    builder.setMessage(R.string.th_cancel_confirm);
                    // Yes routes through DialogClickDispatcher type 0 with this fragment. No has
                    // no listener, so it only closes the confirmation.
                    builder.setPositiveButton(R.string.yes, new DialogClickDispatcher(progressDialogFragment, 0));
                    builder.setNegativeButton(R.string.no, null);
                    (progressDialogFragment.cancelConfirmDialog = builder.create()).setOwnerActivity(activity);
                    progressDialogFragment.cancelConfirmDialog.show();
                }
                return;
            case 4:
                Activity demoActivity = (DemoLicenseUpgradeActivity) this.target;
                demoActivity.finish();
                return;
            case 5:
                AutoReplySettingsActivity autoReplySettingsActivity = (AutoReplySettingsActivity) this.target;
                // The exit ad check runs first; the analytics event is sent whether or not an ad
                // was shown.
                autoReplySettingsActivity.showExitInterstitialAdIfNeeded();
                Analytics.getInstance().sendEvent("CLK_ExitAutoReplySettings", null);
                return;
            case 6:
                ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity = (ConversationBackgroundSettingsActivity) this.target;
                Objects.requireNonNull(conversationBackgroundSettingsActivity);
                Log.d("MessageBackgroundSettingsActivity", "start select Background image");
                ActivityResultLauncher<Intent> launcher = conversationBackgroundSettingsActivity.activityResultLauncher;
                // Without a registered result launcher, the click does nothing and no event is
                // sent.
                if (launcher != null) {
                    long conversationId = conversationBackgroundSettingsActivity.conversationId;
                    // The selector receives the current conversation under "conversation_id", so
                    // the chosen image can be applied to that conversation.
                    launcher.launch(new Intent(conversationBackgroundSettingsActivity, ConversationBgImageSelectorActivity.class).putExtra("conversation_id", conversationId), null);
                    Analytics analytics = Analytics.getInstance();
                    HashMap<String, Object> eventParams = new HashMap<>();
                    eventParams.put("type", "photo");
                    eventParams.put("is_user_photo", Boolean.TRUE);
                    analytics.sendEvent("ACT_UseCustomizeBG", eventParams);
                    return;
                }
                return;
            case 7:
                ProLicenseUpgradeActivity proLicenseUpgradeActivity = (ProLicenseUpgradeActivity) this.target;
                // Without a selected SKU, the click neither purchases nor logs anything.
                if (proLicenseUpgradeActivity.selectedSku != null) {
                    proLicenseUpgradeActivity.getPresenter().purchaseSku(proLicenseUpgradeActivity.selectedSku);
                    Analytics purchaseAnalytics = Analytics.getInstance();
                    HashMap<String, Object> purchaseParams = new HashMap<>();
                    purchaseParams.put("scene", proLicenseUpgradeActivity.getPurchaseScene());
                    // selectedSku is read again after purchaseSku, and the ternary keeps the null
                    // case as "unknown". Any type other than SUBS is reported as "in_app".
                    Sku sku = proLicenseUpgradeActivity.selectedSku;
                    purchaseParams.put("sku_type", sku == null ? "unknown" : sku.skuType == SkuType.SUBS ? "subs" : "in_app");
                    // Install days and launch count are attached, so the purchase-start event
                    // records how long and how often the app was used before buying.
                    purchaseParams.put("install_days", ProLicenseUpgradeActivity.getInstallDays(proLicenseUpgradeActivity));
                    purchaseParams.put("launch_times", AppPrefs.getLaunchTimes(proLicenseUpgradeActivity));
                    purchaseAnalytics.sendEvent("iab_purchase_start", purchaseParams);
                    return;
                }
                return;
            case 8:
                RequestBatteryDialog requestBatteryDialog = (RequestBatteryDialog) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requestBatteryDialog, "this$0");
                RequestBatteryDialog.Listener autoReplyListener = requestBatteryDialog.listener;
                // The listener is optional; the dialog is dismissed whether or not one is set.
                if (autoReplyListener != null) {
                    autoReplyListener.onRequestBattery();
                }
                // Dismissing with state loss allowed keeps a click that arrives after the state is
                // saved from throwing.
                requestBatteryDialog.dismissAllowingStateLoss();
                return;
            case 9:
                // Accepts any DialogFragment, so one type value serves every dialog whose button
                // only needs to close it.
                DialogFragment dismissibleDialog = (DialogFragment) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dismissibleDialog, "this$0");
                dismissibleDialog.dismissAllowingStateLoss();
                return;
            case 10:
                // Cases 10 to 28 only hand the target, and for most of them the clicked view, to a
                // handler on the target's class.
                AccountPickSubscriptionActivity.onPickSubscriptionClick((AccountPickSubscriptionActivity) this.target, view);
                return;
            case 11:
                ((PasscodeLockActivity) this.target).forgotOnClick(view);
                return;
            case 12:
                FolderItemManagerAdapter.onAddFolderItemClick((FolderItemManagerAdapter) this.target, view);
                return;
            case 13:
                MessageBubbleSettingActivity.onBubbleSettingClick((MessageBubbleSettingActivity) this.target, view);
                return;
            case 14:
                CarBluetoothDeleteDialogFragment.onDeleteDialogClick((CarBluetoothDeleteDialogFragment) this.target, view);
                return;
            case 15:
                CarBluetoothManagerActivity.onManagerViewClick((CarBluetoothManagerActivity) this.target, view);
                return;
            case 16:
                CarBluetoothAddFragment.onAddViewClick((CarBluetoothAddFragment) this.target, view);
                return;
            case 17:
                DigitalMediaPanelFragment.handleDeleteClick((DigitalMediaPanelFragment) this.target, view);
                return;
            case 18:
                StickerConfirmDeleteDialogFragment.onConfirmDeleteDialogClick((StickerConfirmDeleteDialogFragment) this.target, view);
                return;
            case 19:
                BlacklistConversationFragment.onSelectAllClick((BlacklistConversationFragment) this.target, view);
                return;
            case 20:
                ((ContactListFragment) this.target).onApplyClick(view);
                return;
            case 21:
                PrivateContactListFragment.onAddButtonClick((PrivateContactListFragment) this.target, view);
                return;
            case 22:
                ((StarMessageDetailFragment) this.target).dismissAllowingStateLoss();
                return;
            case 23:
                LinkLongClickFragment.onLinkOptionClick((LinkLongClickFragment) this.target, view);
                return;
            case 24:
                FolderManagerFragment.onExitManagerClick((FolderManagerFragment) this.target, view);
                return;
            case 25:
                MessageListFragment.onMessageListViewClick((MessageListFragment) this.target, view);
                return;
            case 26:
                AttachmentInitializer.onAttachmentViewClick((AttachmentInitializer) this.target, view);
                return;
            case 27:
                ViewInitializerNonDeferred.onInitializedViewClick((ViewInitializerNonDeferred) this.target, view);
                return;
            case 28:
                SendMessageManager.onSendViewClick((SendMessageManager) this.target, view);
                return;
            default:
                // Here the target is the Switch itself rather than a screen, and it is passed to
                // clickSwitch together with the clicked view.
                PrivateHideSettingFragment.clickSwitch((Switch) this.target, view);
                return;
        }
    }
}
