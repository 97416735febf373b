/*
 * Routes clicks from many screens through one listener class. Each instance pairs an integer type
 * with a target object, and onClick casts the target to the class that type expects and calls that
 * class's handler. Types 0 to 27 each have their own case, and any other type falls to the message
 * list handler. The type and target must be chosen together when the router is built, because a
 * mismatched target fails its cast only when the click happens. Several cases carry their own
 * logic inline, such as clearing recorded history, opening the privacy policy page and picking a
 * license price.
 */
package app.ui3;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.background.ProLicenseUpgradeAdapter;
import analytics.Analytics;
import app.core.AppGlobals;
import app.dialogs.NumberLocationTipDialog;
import app.dialogs.PolicyConfirmDialog;
import app.record2.MessageRecordUtils;
import dialogs.ResetBubbleSettingDialogFragment;
import app.ads5.ObjectPairCallback;

import com.applovin.impl.sdk.w_2;
import com.welvelix.chatai.record.ui.HistoryActivity;
import com.welvelix.common.ui.dialog.RateStarsDialog;
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle;
import com.welvelix.license.ui.activity.DemoLicenseUpgradeActivity;
import com.welvelix.message.common.model.MessageCoreConfig;
import com.welvelix.ui.activity.NumberLocationForMessageActivity;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;
import com.twitter.sdk.android.tweetcomposer.ComposerView;


import license.Sku;

import java.io.File;
import java.util.List;

import xyz.fenvaria.android.article.ArticleIntent;
import xyz.fenvaria.messenger.activity.AccountPickSubscriptionActivity;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.activity.MessageForwardActivity;
import xyz.fenvaria.messenger.activity.MessengerActivity;
import xyz.fenvaria.messenger.activity.notification.ReplyLayoutInitializer;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.databinding.ActivityContactBinding;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.BluetoothEnableDialogFragment;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothManagerActivity;
import xyz.fenvaria.messenger.feature.contact.ContactActivity;
import xyz.fenvaria.messenger.fragment.BlockKeywordFragment;
import xyz.fenvaria.messenger.fragment.CustomBlockedFragment;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.fragment.QuickResponseFragment;
import xyz.fenvaria.messenger.fragment.SearchFragment;
import xyz.fenvaria.messenger.fragment.SelectConversationFragment;
import xyz.fenvaria.messenger.fragment.bottom_sheet.EditScheduledMessageFragment;
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.util.media.parsers.ArticleParser;

public final class ClickRouter implements View.OnClickListener {
    /**
     * Fixed at construction; it chooses the case in onClick and so decides which class target must
     * be.
     */
    public final int type;

    /**
     * Receiver of the chosen handler; its runtime class must match the type, so type 2, for
     * example, needs a Runnable.
     */
    public final Object target;

    public ClickRouter(final Object browser, final int tag) {
        this.type = tag;
        this.target = browser;
    }

    // The type selects the click handler; the target is the object it acts on.
    @Override
    public final void onClick(final View it) {
        switch (type) {
            case 27:
                Context ctx = (Context) target;
                ConversationListFragment.onConversationClick(ctx, it);
                break;
            // Any type outside 0 to 27, such as 28 or -1, lands here even though the label sits
            // between the cases, so the target must then be a MessageListFragment.
            default:
                MessageListFragment context = (MessageListFragment) target;
                MessageListFragment.onMessageClick(context, it);
                break;
            case 26:
                EditScheduledMessageFragment fragment = (EditScheduledMessageFragment) target;
                EditScheduledMessageFragment.onEditClick(fragment, it);
                break;
            case 25:
                SelectConversationFragment qresp = (SelectConversationFragment) target;
                qresp.onApplyClicked(it);
                break;
            case 24:
                SearchFragment fragmentobj = (SearchFragment) target;
                SearchFragment.onSearchClick(fragmentobj, it);
                break;
            case 23:
                QuickResponseFragment resp = (QuickResponseFragment) target;
                QuickResponseFragment.onResponseClick(resp, it);
                break;
            case 22:
                ListFragment listfrag = (ListFragment) target;
                ListFragment.onListClick(listfrag, it);
                break;
            case 21:
                CustomBlockedFragment blocked = (CustomBlockedFragment) target;
                blocked.onBackClicked(it);
                break;
            case 20:
                BlockKeywordFragment fragkey = (BlockKeywordFragment) target;
                fragkey.onAddContainerClicked(it);
                break;
            case 19:
                ActivityContactBinding conta = (ActivityContactBinding) target;
                ContactActivity.onSearchCloseClick(conta, it);
                break;
            case 18:
                CarBluetoothManagerActivity man = (CarBluetoothManagerActivity) target;
                man.onBackClick(it);
                break;
            case 17:
                BluetoothEnableDialogFragment dialog = (BluetoothEnableDialogFragment) target;
                dialog.onEnableClick(it);
                break;
            case 16:
                MessageViewHolder holder = (MessageViewHolder) target;
                MessageViewHolder.onResendClick(holder, it);
                break;
            case 15:
                ReplyLayoutInitializer init = (ReplyLayoutInitializer) target;
                ReplyLayoutInitializer.onLayoutClick(init, it);
                break;
            case 14:
                MessengerActivity msg = (MessengerActivity) target;
                MessengerActivity.onRequestFloatingClicked(msg, it);
                break;
            case 13:
                MessageForwardActivity forward = (MessageForwardActivity) target;
                forward.onContactTabClicked(it);
                break;
            case 12:
                ContactDetailActivity detail = (ContactDetailActivity) target;
                detail.callVideo();
                break;
            case 11:
                AccountPickSubscriptionActivity sub = (AccountPickSubscriptionActivity) target;
                AccountPickSubscriptionActivity.onSubscriptionClick(sub, it);
                break;
            case 10:
                ComposerView composer = (ComposerView) target;
                // The composer's l field is read as the sender; the cast below requires it to be
                // an a_2.b, and the composer's current text is passed to its a method.
                com.twitter.sdk.android.tweetcomposer.a_2.a_3 sender = composer.l;
                String tweet = composer.getTweetText();
                ((com.twitter.sdk.android.tweetcomposer.a_2.b) sender).a(tweet);
                break;
            case 9:
                NumberLocationTipDialog intro = (NumberLocationTipDialog) target;
                ArticleIntent.Builder builder = new ArticleIntent.Builder(intro.getContext(),
                        ArticleParser.Companion.getARTICLE_API_KEY());
                FragmentActivity activity = intro.getActivity();
                // Theme 2 is used only when the dialog is attached to an activity and that
                // activity is in dark theme; a detached dialog or a light theme gives 1. Text size
                // is the medium font setting plus one, so a setting of 3 gives 4.
                ArticleIntent intent = builder.setTheme(activity != null
                        && Settings.INSTANCE.isCurrentlyDarkTheme(activity) ? 2 : 1)
                        .setTextSize(Settings.INSTANCE.getMediumFont() + 1).build();
                Context pageContext = intro.getContext();
                MessageCoreConfig config = AppGlobals.mConfig;
                // The page opened is the privacy policy URL from the global message config's
                // callback, parsed into a Uri and launched with the dialog's context.
                intent.launchUrl(pageContext, Uri.parse(config.getCallback().getPrivacyPolicyUrl()));
                break;
            case 8:
                PolicyConfirmDialog confirm = (PolicyConfirmDialog) target;
                confirm.dismissAllowingStateLoss();
                break;
            case 7:
                ProLicenseUpgradeAdapter.PriceViewHolder price = (ProLicenseUpgradeAdapter.PriceViewHolder) target;
                ProLicenseUpgradeAdapter adapter = price.adapter;
                // getBindingAdapterPosition returns -1 when the holder is no longer bound, and
                // that value is still stored as the selection.
                int pos = price.getBindingAdapterPosition();
                adapter.selectedIndex = pos;
                final ProLicenseUpgradeAdapter sub2 = adapter;
                // Only a real position reaches the listener, which must be an ObjectPairCallback
                // holding the activity in first and the SKU list in second. Position 2, for
                // example, selects items.get(2), the third SKU, and the activity's price is then
                // updated for it.
                if (sub2.selectedIndex > -1) {
                    final ObjectPairCallback ref = (ObjectPairCallback) sub2.listener;
                    final int sel = sub2.selectedIndex;
                    final ProLicenseUpgradeActivity act = (ProLicenseUpgradeActivity) ref.first;
                    final List items = (List) ref.second;
                    act.selectedSku = (Sku) items.get(sel);
                    act.updatePrice(act.selectedSku);
                }
                // Runs in both branches, so every row rebinds and shows the new selection.
                price.adapter.notifyDataSetChanged();
                break;
            case 6:
                NumberLocationForMessageActivity locate = (NumberLocationForMessageActivity) target;
                locate.finish();
                break;
            case 5:
                DemoLicenseUpgradeActivity upg = (DemoLicenseUpgradeActivity) target;
                upg.finish();
                break;
            case 4:
                TorveTorItemViewToggle base = (TorveTorItemViewToggle) target;
                final TorveTorItemViewToggle item = base;
                // Passes the item itself, with its position and id, to the comment listener it
                // holds.
                item.getCommentClickListener().onCommentClicked(item, item.getPosition(), item.getId());
                break;
            case 3:
                RateStarsDialog stars = (RateStarsDialog) target;
                final RateStarsDialog dg = stars;
                final FragmentActivity host = dg.getActivity();
                // Dismissal needs the host activity, so a dialog that is already detached is left
                // alone.
                if (host != null) dg.dismissSafely(host);
                break;
            case 2:
                // Type 2 accepts any Runnable, so callers can attach an arbitrary action.
                Runnable run = (Runnable) target;
                run.run();
                break;
            case 1:
                ResetBubbleSettingDialogFragment card = (ResetBubbleSettingDialogFragment) target;
                // The cancel event is logged with no parameters before the dialog is dismissed.
                Analytics.getInstance().logEvent("CLK_CancelReset", null);
                card.dismissAllowingStateLoss();
                break;
            case 0:
                ClearHistoryDialog hist = (ClearHistoryDialog) target;
                ClearHistoryDialog d = hist;
                ClearHistoryDialog.Listener historyListener = d.listener;
                // Records are cleared only when a listener was set; its c field, read after
                // casting to w_2, must be the HistoryActivity that shows the list.
                if (historyListener != null) {
                    HistoryActivity ref3 = (HistoryActivity) ((w_2) historyListener).c;
                    final HistoryActivity ref4 = ref3;
                    int i = 0;
                    // The record folder is the app data directory plus a record subfolder.
                    // listFiles gives null when it is missing or not a directory, and the guard
                    // below treats that like an empty folder.
                    String dir = (new File(MessageRecordUtils.getDataDir(AppGlobals.application), "record")).toString();
                    java.io.File[] list = (new File(dir)).listFiles();
                    if (list != null && list.length > 0) {
                        final int length = list.length;
                        while (i < length) {
                            java.io.File item2 = list[i];
                            final java.io.File r12 = item2;
                            // deleteRecord receives just the file name, not the full path.
                            MessageRecordUtils.deleteRecord(r12.getName());
                            i += 1;
                        }
                    }
                    final HistoryActivity historyActivity = ref4;
                    // Once the files are deleted, the in-memory list is emptied and the adapter
                    // refreshed, so the screen matches the empty folder.
                    historyActivity.historyItems.clear();
                    ref4.historyAdapter.notifyDataSetChanged();
                }
                FragmentActivity x0 = d.getActivity();
                // The host activity is finished whether or not a listener existed; this is skipped
                // only when the dialog has no activity.
                if (x0 != null) x0.finish();
                break;
        }
    }
}
