/*
 * Removes one saved chat record when tapped. It deletes the stored record by its id, drops the
 * same entry from the adapter's list, refreshes the whole list and closes the popup.
 */
package ui.history;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.record.adapter.HistoryAdapter;
import app.record.model.ChatRecord;
import app.record2.MessageRecordUtils;

import java.util.List;

public final class DeleteMessageListener implements View.OnClickListener {

    public final List<ChatRecord> messages;
    public final int                          position;
    public final HistoryAdapter adapter;
    public final PopupWindow      popup;

    public DeleteMessageListener(List<ChatRecord> messages, int position, HistoryAdapter adapter, PopupWindow popup) {
        this.messages = messages;
        this.position = position;
        this.adapter = adapter;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        List<ChatRecord> messages = this.messages;
        int position = this.position;
        RecyclerView.Adapter<?> adapter = this.adapter;
        PopupWindow popup = this.popup;
        // The position is fixed when the listener is made; the id is read before removal because
        // remove shifts later entries down one place.
        MessageRecordUtils.deleteRecord(messages.get(position).recordId);
        messages.remove(position);
        adapter.notifyDataSetChanged();
        popup.dismiss();
    }
}
