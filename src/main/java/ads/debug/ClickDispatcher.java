/*
 * Each instance turns one click into one fixed action on one captured object. The constructor
 * stores a target and an integer code, and onClick switches on that code. It casts the target to
 * the class that branch expects, then finishes or dismisses it, runs a short inline routine, or
 * passes the target and the clicked view to a static handler on that class. Nothing is checked
 * when the listener is built, so a code paired with the wrong target fails with ClassCastException
 * only when the view is clicked. The same class serves many screens and dialogs this way.
 */
package ads.debug;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.velvotra.director.AdsDebugActivity;
import com.blankj.utilcode.util.NetworkUtils;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.model.MessageType;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.license.ui.activity.DemoLicenseUpgradeActivity;
import com.welvelix.ui.activity.AboutActivity;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;
import com.vungle.ads.NativeAd;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import chat.ResendMessageListener;
import chat.NoNetworkDialogFragment;
import app.core.ThinkLog;
import app.dialogs.PolicyConfirmDialog;
import app.dialogs.RateAppDialogFragment;
import dialog.RequestPrivateSetPasswordDialog;
import app.service.AppUtils;

import xyz.fenvaria.messenger.activity.AccountPickSubscriptionActivity;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.activity.ImageViewerActivity;
import xyz.fenvaria.messenger.activity.SettingsActivity;
import xyz.fenvaria.messenger.activity.main.MainNavigationController;
import xyz.fenvaria.messenger.activity.notification.ReplyLayoutInitializer;
import xyz.fenvaria.messenger.api.implementation.LoginActivity;
import xyz.fenvaria.messenger.feature.autoreply.message.AutoReplyMessageActivity;
import xyz.fenvaria.messenger.feature.carbluetooth.notification.CarBluetoothFloatingWindowPermissionDialogFragment;
import xyz.fenvaria.messenger.fragment.BlockKeywordFragment;
import xyz.fenvaria.messenger.fragment.CustomBlockedFragment;
import xyz.fenvaria.messenger.fragment.MMSVideoPreviewFragment;
import xyz.fenvaria.messenger.fragment.QuickResponseFragment;
import xyz.fenvaria.messenger.fragment.bottom_sheet.LinkLongClickFragment;
import xyz.fenvaria.messenger.fragment.message.load.ViewInitializerNonDeferred;
import xyz.fenvaria.messenger.shared.activity.QuickMessagePopupActivity;
import xyz.fenvaria.messenger.shared.ui.dialog.GroupMMSUpgradeDialogFragment;

/**
 * Click listener that forwards the click to one of several handlers, selected by {@code type}.
 */
public final class ClickDispatcher
        implements View.OnClickListener
{
    /**
     * Codes 0 and 2 through 27 have their own branches. Code 1, negative codes and anything above
     * 27 reach the default branch.
     */
    public final int type;

    /**
     * Must be an instance of the class the chosen branch casts to; each branch reads it once per
     * click.
     */
    public final Object target;

    /**
     * Target comes first and the code second. Neither is validated, so a wrong pairing only shows
     * up in onClick.
     */
    public ClickDispatcher(Object target, int type)
    {
        super();
        this.type = type;
        this.target = target;
    }

    /**
     * Every branch ends after its one action. The clicked view is used only by branches that
     * forward it to a static handler.
     */
    @Override
    public final void onClick(View view)
    {
        switch (this.type) {
            case 0: {
                // Finishing the debug activity is the whole visible effect of this branch.
                Activity activity = ((AdsDebugActivity)this.target);
                final ThinkLog logger = AdsDebugActivity.LOG;
                activity.finish();
                return;
            }
            case 2:
                // Hands the activity and the clicked view to the activity's static method.
                InterstitialAdActivity.a((InterstitialAdActivity)this.target, view);
                return;
            case 3: {
                NoNetworkDialogFragment chatSuggestionDialog = (NoNetworkDialogFragment) this.target;
                // With no listener set, nothing is resent, but the dialog is still dismissed
                // further down.
                NoNetworkDialogFragment.Listener listener = chatSuggestionDialog.retryListener;
                // The listener must be a ResendMessageListener, or this cast throws before the
                // dialog is dismissed.
                if (listener != null) {
                    ResendMessageListener payload = (ResendMessageListener)listener;
                    // The listener carries three values: the chat activity, the suggestion text,
                    // and an index into that activity's message list.
                    ChatAndMessageActivity activityPayload = (ChatAndMessageActivity) payload.chatActivity;
                    String text = (String) payload.text;
                    int position = payload.position;
                    final ThinkLog logger = ChatAndMessageActivity.logger;
                    // Throws NullPointerException when the listener holds no activity. That
                    // happens before any message is changed and before the dialog is dismissed.
                    Objects.requireNonNull(activityPayload);
                    // When offline, or when the text is null, the click only closes the dialog.
                    if (NetworkUtils.isConnected() && text != null) {
                        List<Message> messages = activityPayload.messages;
                        // Skips the resend when the index is no longer inside the list. For
                        // example, position 3 in a list of 3 messages fails 3 < 3 and nothing is
                        // sent.
                        if (messages != null && position < messages.size()) {
                            // Resend the chosen suggestion as the user's own message
                            Message message = activityPayload.messages.get(position);
                            // The existing message at that index is rewritten in place, not
                            // appended: it gets type SELF, the new text, a fresh random UUID and
                            // the current time. The list size is therefore unchanged.
                            message.setMessageType(MessageType.SELF);
                            message.setMsg(text);
                            message.setId(UUID.randomUUID().toString());
                            message.setSendDate(System.currentTimeMillis());
                            // A full refresh is used because an item changed in place. The scroll
                            // target is always the last index, not the edited one; with 10
                            // messages and position 4, the list scrolls to 9.
                            activityPayload.messageAdapter.notifyDataSetChanged();
                            activityPayload.messageList.scrollToPosition(activityPayload.messages.size() - 1);
                            // The reply is requested with the same message object after the list
                            // has been redrawn.
                            activityPayload.requestReply(message);
                        }
                    }
                }
                // Reached on every path through this branch, so the dialog closes whether or not
                // anything was resent. The state-loss variant lets it dismiss even after the
                // host's state was saved.
                chatSuggestionDialog.dismissAllowingStateLoss();
                return;
            }
            case 4:
                ((PopupWindow)this.target).dismiss();
                return;
            case 5: {
                DemoLicenseUpgradeActivity upgradeActivity = (DemoLicenseUpgradeActivity)this.target;
                ThinkLog logger = DemoLicenseUpgradeActivity.logger;
                // Throws before the subscriptions screen is opened if no activity was captured.
                Objects.requireNonNull(upgradeActivity);
                AppUtils.openSubscriptions(upgradeActivity);
                return;
            }
            case 6: {
                Activity activity = ((AboutActivity)this.target);
                activity.finish();
                return;
            }
            case 7: {
                ConversationBackgroundSettingsActivity activity1 = ((ConversationBackgroundSettingsActivity)this.target);
                int i = ConversationBackgroundSettingsActivity.placeholderValue;
                activity1.finish();
                return;
            }
            case 8: {
                ThinkDialogFragment.HostedDialogFragment rateAppDialogFragment = (RateAppDialogFragment)this.target;
                int defaultIndex = RateAppDialogFragment.DEFAULT_INDEX;
                // The fragment dismisses itself using its own host activity.
                rateAppDialogFragment.dismissSafely(rateAppDialogFragment.getHostActivity());
                return;
            }
            case 9: {
                PolicyConfirmDialog policyConfirmDialog = (PolicyConfirmDialog)this.target;
                int code = PolicyConfirmDialog.DEFAULT_CODE;
                // Throws NullPointerException naming "this$0" when the target is null, before the
                // listener is read.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(policyConfirmDialog, "this$0");
                PolicyConfirmDialog.OnAgreeListener policyListener = policyConfirmDialog.listener;
                // The agree callback is optional. When set, it fires before dismissal; the dialog
                // is dismissed either way.
                if (policyListener != null) {
                    policyListener.onAgree();
                }
                policyConfirmDialog.dismissAllowingStateLoss();
                return;
            }
            case 10:
                // Only the dialog is passed on; the clicked view is not.
                RequestPrivateSetPasswordDialog.onSetClicked((RequestPrivateSetPasswordDialog)this.target);
                return;
            case 11:
                // Passes the ad and the clicked view to its static method.
                NativeAd.d((NativeAd)this.target, view);
                return;
            case 12:
                // This and the following forwarding branches (codes 12 to 18, 21, 22 and 24 to 27)
                // hand the target and the clicked view to a static handler on the target's class.
                // What the click does is left to that handler.
                AccountPickSubscriptionActivity.onPickSubscriptionClicked((AccountPickSubscriptionActivity)this.target, view);
                return;
            case 13:
                ContactDetailActivity.onViewContactButtonClicked((ContactDetailActivity)this.target, view);
                return;
            case 14:
                ImageViewerActivity.onImageClicked((ImageViewerActivity)this.target, view);
                return;
            case 15:
                SettingsActivity.onSettingsItemClicked((SettingsActivity)this.target, view);
                return;
            case 16:
                MainNavigationController.onNavigationClicked((MainNavigationController)this.target, view);
                return;
            case 17:
                ReplyLayoutInitializer.onReplyClicked((ReplyLayoutInitializer)this.target, view);
                return;
            case 18:
                LoginActivity.onLoginClicked((LoginActivity)this.target, view);
                return;
            case 19:
                // The screen's back arrow: it just closes the screen.
                ((AutoReplyMessageActivity)this.target).finish();
                return;
            case 20:
                // The close icon: the fragment's onCloseClicked only dismisses it.
                ((CarBluetoothFloatingWindowPermissionDialogFragment)this.target).dismissAllowingStateLoss();
                return;
            case 21:
                BlockKeywordFragment.onAddKeywordClicked((BlockKeywordFragment)this.target, view);
                return;
            case 22:
                CustomBlockedFragment.onKeywordTabClicked((CustomBlockedFragment)this.target, view);
                return;
            case 23:
                // The play icon starts the preview.
                ((MMSVideoPreviewFragment)this.target).playMedia();
                return;
            case 24:
                QuickResponseFragment.onQuickResponseClicked((QuickResponseFragment)this.target, view);
                return;
            case 25:
                LinkLongClickFragment.onLinkOptionClicked((LinkLongClickFragment)this.target, view);
                return;
            case 26:
                ViewInitializerNonDeferred.onViewClicked((ViewInitializerNonDeferred)this.target, view);
                return;
            case 27:
                QuickMessagePopupActivity.sendAndFinish((QuickMessagePopupActivity)this.target, view);
                return;
            // Every code without its own case lands here, including 1. A listener built with such
            // a code must therefore target a GroupMMSUpgradeDialogFragment.
            default:
                // The close icon only dismisses the dialog.
                ((GroupMMSUpgradeDialogFragment)this.target).dismissAllowingStateLoss();
        }
    }
}
