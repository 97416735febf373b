/*
 * A ThreadUtils SimpleTask. doInBackground deletes the reply by id on a worker thread and returns
 * the count. onSuccess, back on the main thread, removes the matching row.
 */
package app.ui.settings;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.ui.activity.AutoReplySettingsActivity;

import app.background.AutoReplyMessageAdapter;
import xyz.fenvaria.messenger.shared.data.DataSource;

/**
 * Deletes one auto-reply message off the main thread and then drops its row from the list.
 */
public class DeleteAutoReplyTask extends ThreadUtils.SimpleTask<Integer> {
    public final AutoReplySettingsActivity activity;
    public final AutoReplyMessageAdapter.MessageItem messageItem;

    public DeleteAutoReplyTask(AutoReplySettingsActivity activity, AutoReplyMessageAdapter.MessageItem messageItem) {
        this.activity = activity;
        this.messageItem = messageItem;
    }

    @Override
    public Integer doInBackground() throws Throwable {
        return DataSource.INSTANCE.deleteAutoReply(activity, messageItem.autoReply.getId(), true);
    }

    @Override
    public void onSuccess(Integer count) {
        // A null or zero count means nothing was deleted, so the list is left as it is. A
        // finishing or destroyed activity is skipped because its views may already be gone.
        if (count == null || count <= 0 || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RecyclerView.Adapter<?> adapter = activity.getBinding().rvAutoReplySettingsMessage.getAdapter();
        // The row is removed by reply id rather than by position, since rows may have shifted
        // while the task ran.
        if (adapter instanceof AutoReplyMessageAdapter) {
            ((AutoReplyMessageAdapter) adapter).removeByReplyId(messageItem.autoReply.getId());
        }
    }
}
