/*
 * Refreshes ChatFragment's recent conversations. onStart empties historyList, then onLoaded sorts
 * the records newest first, appends them and shows either the history row or the tip panel.
 * onFailure changes neither the list nor the views.
 */
package chat.ui;

import android.annotation.SuppressLint;
import android.view.View;

import app.record.model.ChatRecord;
import app.record.RecordReloadTask;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

//最近对话
public class RecommendFetchListener implements RecordReloadTask.ReloadListener {

    public final ChatFragment fragment;

    public RecommendFetchListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.historyList.clear();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onLoaded(List<ChatRecord> list) {
        // A null or empty result shows the tip panel and returns early. The list was already
        // emptied in onStart.
        if (list == null || list.size() <= 0) {
            fragment.tipContainer.setVisibility(View.VISIBLE);

            fragment.historyContainer.setVisibility(View.GONE);
            return;
        }
        // Sorts by timestamp in descending order, so timestamps 5, 9 and 2 come out as 9, 5, 2.
        // The input list itself is left unchanged.
        List<ChatRecord> recordList =
                (List<ChatRecord>) list.stream().sorted(Comparator.comparingLong(CreateTimeExtractor.INSTANCE).reversed())
                        .collect(Collectors.toList());
        fragment.historyList.addAll(recordList);
        if (fragment.historyList.size() > 0) {
            fragment.tipContainer.setVisibility(View.GONE);
            fragment.historyContainer.setVisibility(View.VISIBLE);
        } else {
            fragment.tipContainer.setVisibility(View.VISIBLE);
            fragment.historyContainer.setVisibility(View.GONE);
        }
        // A full refresh is used because the list was cleared and then refilled, so no single
        // inserted range describes the change.
        fragment.historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
    }
}
