/*
 * Appends a loaded page of chat records to a HistoryActivity's list and notifies only the inserted
 * range, leaving earlier items in place; a null result changes nothing.
 */
package chat.history;

import com.welvelix.chatai.record.ui.HistoryActivity;

import java.util.List;

import app.record.model.ChatRecord;
import app.record.RecordLoadTask;

public class HistoryLoadListener implements RecordLoadTask.LoadListener {
    public final HistoryActivity activity;
    public HistoryLoadListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoaded(List<ChatRecord> records) {
        if (records != null) {
            activity.historyItems.addAll(records);
            // The start is taken after addAll: 10 items plus 5 loaded gives size 15, so the range
            // starts at 10.
            activity.historyAdapter.notifyItemRangeInserted(activity.historyItems.size() - records.size(), records.size());
        }
    }
}
