/*
 * Refills a HistoryActivity's list on reload. The items are cleared when loading starts, the
 * loaded records are appended, and the adapter is told that the whole data set changed. onStart
 * must come before onLoaded for the list to hold only the new records.
 */
package chat.history;

import android.annotation.SuppressLint;

import com.welvelix.chatai.record.ui.HistoryActivity;

import java.util.List;

import app.record.model.ChatRecord;
import app.record.RecordReloadTask;

public class HistoryAdapterCallback implements RecordReloadTask.ReloadListener {
    public final HistoryActivity activity;
    public HistoryAdapterCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.historyItems.clear();
    }

    @Override
    public void onFailure() {

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onLoaded(List<ChatRecord> records) {
        // RecordReloadTask hands in null when there is no record folder yet.
        if (records != null) {
            activity.historyItems.addAll(records);
        }
        // A full refresh is used because clearing and refilling can change every position.
        activity.historyAdapter.notifyDataSetChanged();
    }
}
