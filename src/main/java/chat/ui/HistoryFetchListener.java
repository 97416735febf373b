/*
 * Appends the records loaded by RecordLoadTask to ChatFragment's history list and notifies the
 * adapter of the new range; a null result is ignored.
 */
package chat.ui;

import app.record.model.ChatRecord;
import app.record.RecordLoadTask;

import java.util.List;

public class HistoryFetchListener implements RecordLoadTask.LoadListener {
    public final ChatFragment fragment;
    public HistoryFetchListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoaded(List<ChatRecord> list) {
        if (list != null) {
            fragment.historyList.addAll(list);
            // The range starts at the size before the append. With 4 existing and 3 loaded, the
            // size becomes 7 and the range starts at 4 with a count of 3.
            fragment.historyAdapter.notifyItemRangeInserted(fragment.historyList.size() - list.size(), list.size());
        }
    }
}
