/*
 * Routes the select, add, edit and delete callbacks of the auto-reply message list to the settings
 * activity, and logs an analytics event for each. Selecting an item and enforcing the add limit
 * both need the list's adapter to be an AutoReplyMessageAdapter. Editing and adding open
 * AutoReplyMessageDialogFragment. Deleting runs DeleteAutoReplyTask on a cached thread pool.
 */
package app.ui.settings;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.ui.activity.AutoReplySettingsActivity;

import analytics.Analytics;
import app.background.AutoReplyMessageAdapter;
import app.dialogs.AutoReplyMessageDialogFragment;
import xyz.fenvaria.messenger.R;

public class AutoReplyActionListener implements AutoReplyMessageAdapter.AutoReplyListener {
    public final AutoReplySettingsActivity activity;

    public AutoReplyActionListener(AutoReplySettingsActivity autoReplySettingsActivity) {
        this.activity = autoReplySettingsActivity;
    }

    @Override
    public void onSelectItem(AutoReplyMessageAdapter.MessageItem messageItem, int position) {
        RecyclerView.Adapter adapter = this.activity.getBinding().rvAutoReplySettingsMessage.getAdapter();
        // If the adapter is of another type or null, the item is neither marked nor saved, but the
        // click is still logged.
        if (adapter instanceof AutoReplyMessageAdapter) {
            ((AutoReplyMessageAdapter) adapter).selectItem(position);
            this.activity.getViewModel().updateSelectedAutoReplyMessageId(this.activity, messageItem.autoReply.getId());
        }
        Analytics.getInstance().logEvent("CLK_ChangeAutoReplyMessage", null);
    }

    @Override
    public void onAddMessage() {
        // This event is logged before the limit check, so it also counts attempts that the limit
        // blocks.
        Analytics.getInstance().logEvent("CLK_AddANewAutoReply", null);
        RecyclerView.Adapter adapter = this.activity.getBinding().rvAutoReplySettingsMessage.getAdapter();
        // The list holds at most 5 messages: at 5 or more, a warning toast replaces the dialog. If
        // the adapter is not an AutoReplyMessageAdapter, the check is skipped and the dialog
        // always opens.
        if ((adapter instanceof AutoReplyMessageAdapter) && ((AutoReplyMessageAdapter) adapter).countMessageItems() >= 5) {
            Toast.makeText(this.activity, R.string.warn_max_auto_reply_message_count, 0).show();
        } else {
            AutoReplyMessageDialogFragment.showAddDialog(this.activity);
        }
    }

    @Override
    public void onEditItem(AutoReplyMessageAdapter.MessageItem messageItem, int position) {
        // The message id and its current response text are passed so the dialog opens filled in
        // with the existing reply.
        AutoReplyMessageDialogFragment.showEditDialog(this.activity, messageItem.autoReply.getId(), messageItem.autoReply.getResponse());
        Analytics.getInstance().logEvent("CLK_EditAutoReplyMessageContent", null);
    }

    @Override
    public void onDeleteItem(AutoReplyMessageAdapter.MessageItem messageItem, int position) {
        AutoReplySettingsActivity autoReplySettingsActivity = this.activity;
        // The delete runs off the main thread. The event below is logged as soon as the task is
        // scheduled, not when it finishes.
        ThreadUtils.executeByCached(new DeleteAutoReplyTask(autoReplySettingsActivity, messageItem));
        Analytics.getInstance().logEvent("CLK_DeleteAutoReplyMessage", null);
    }
}
