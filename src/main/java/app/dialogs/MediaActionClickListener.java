/*
 * Routes clicks for several unrelated screens through one listener class. The kind passed to the
 * constructor picks a switch branch, and first and second are cast to the types that branch
 * expects. Kind 0 opens the privacy policy in an article viewer styled to match the app, kinds 1
 * to 7 forward to adapter, view holder or fragment handlers, and every other kind goes to
 * LinkLongClickFragment. A kind paired with objects of the wrong types fails only when clicked,
 * with a ClassCastException.
 */
package app.dialogs;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.message.common.model.MessageCoreConfig;

import app.core.AppGlobals;
import xyz.fenvaria.android.article.ArticleIntent;
import xyz.fenvaria.messenger.adapter.MMSPreviewMediaAdapter;
import xyz.fenvaria.messenger.adapter.ScheduledMessagesAdapter;
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter;
import xyz.fenvaria.messenger.adapter.search.SearchListItemBinder;
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothAdapter;
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelFragment;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store.StickerStoreAdapter;
import xyz.fenvaria.messenger.fragment.bottom_sheet.LinkLongClickFragment;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;
import xyz.fenvaria.messenger.shared.databinding.FragmentDigitalMediaPanelBinding;
import xyz.fenvaria.messenger.shared.util.media.parsers.ArticleParser;

public final class MediaActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The constructor checks nothing; the casts in onClick are the only place where the pairing of
     * kind and argument types is tested.
     */
    public MediaActionClickListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.first;
                PolicyConfirmDialog fragment = (PolicyConfirmDialog) this.second;
                int flag = PolicyConfirmDialog.DEFAULT_FLAG;

                ArticleIntent.Builder builder = new ArticleIntent.Builder(context, ArticleParser.Companion.getARTICLE_API_KEY());
                FragmentActivity activity = fragment.getActivity();
                ArticleIntent intent = builder
                        .setTheme(activity != null && Settings.INSTANCE.isCurrentlyDarkTheme(activity) ? 2 : 1)
                        .setTextSize(Settings.INSTANCE.getMediumFont() + 1)
                        .build();
                MessageCoreConfig messageCoreConfig = AppGlobals.mConfig;
                // The URL comes from the global config's callback, so AppGlobals.mConfig must be
                // set before this click happens.
                intent.launchUrl(context, Uri.parse(messageCoreConfig.getCallback().getPrivacyPolicyUrl()));
                return;
            }
            case 1: {
                ((MMSPreviewMediaAdapter) this.first).onPreviewItemClick((MMSPreviewMediaAdapter.PreviewMediaViewHolder) this.second, view);
                return;
            }
            case 2: {
                ScheduledMessagesAdapter.onScheduledMessageClick((ScheduledMessagesAdapter) this.first, (ScheduledMessage) this.second, view);
                return;
            }
            case 3: {
                SearchListItemBinder.onMessageClick((SearchListItemBinder) this.first, (Message) this.second, view);
                return;
            }
            case 4: {
                ConversationViewHolder.onConversationClick((ConversationViewHolder) this.first, (ConversationListAdapter) this.second, view);
                return;
            }
            // Kinds 5 and 7 take the view holder as first and the adapter as second, the reverse
            // of kind 1.
            case 5: {
                ((CarBluetoothAdapter) this.second).onDeleteClick((CarBluetoothAdapter.CarBluetoothViewHolder) this.first);
                return;
            }
            case 6: {
                ((DigitalMediaPanelFragment) this.first).handleSearchClick((FragmentDigitalMediaPanelBinding) this.second);
                return;
            }
            case 7: {
                ((StickerStoreAdapter) this.second).onStoreItemClick((StickerStoreAdapter.StoreViewHolder) this.first);
                return;
            }
            // Any kind outside 0 to 7 lands here, so this branch needs a View as first and a
            // LinkLongClickFragment as second.
            default: {
                LinkLongClickFragment.onOptionClick((View) this.first, (LinkLongClickFragment) this.second, view);
            }
        }
    }
}
