/*
 * RecyclerView adapter that binds each ChatRecord to a row showing a title, a preview and a date.
 * A row's title is its first user message and its preview is its first robot message. Taps and
 * long presses are resolved to the current adapter position and passed to the two listeners.
 * Callers assign those listeners to the public fields after construction.
 */
package app.record.adapter;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.w_2;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.model.MessageType;
import com.welvelix.message.R;

import java.util.List;

import app.record.model.ChatRecord;

/**
 * Adapter over saved chats. It shows the caller's own list, so the callers change that list in
 * place and notify the adapter. A tap opens the record (delegateCallback); a long press opens the
 * share/delete popup (clickCallback). Source "main" is the horizontal strip of the chat tab.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    /**
     * The list is held by reference, not copied. After changing it, callers must notify the
     * adapter, or RecyclerView may read positions that no longer exist.
     */
    public final List<ChatRecord> records;
    public final String source;
    public OnViewItemClickListener clickCallback;
    public OnItemClickListener delegateCallback;

    public HistoryAdapter(List<ChatRecord> records, String source) {
        this.records = records;
        this.source = source;
    }

    public interface OnItemClickListener {
        void onHistoryItemClick(View view, int position);
    }

    public interface OnViewItemClickListener {
        void onViewItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other source, including null, uses the standard row; writing "main".equals avoids a
        // null check.
        int layout = "main".equals(source) ? R.layout.view_history_item_main : R.layout.view_history_item;
        return new HistoryViewHolder(w_2.a(parent, layout, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        ChatRecord record = records.get(position);
        String question = null;
        String answer = null;
        // A single pass: the first SELF message fills question and the first ROBOT message fills
        // answer. Later messages of either type are skipped.
        for (Message message : record.messages) {
            if (question == null && message.getMessageType() == MessageType.SELF) {
                question = message.getMsg();
            } else if (answer == null && message.getMessageType() == MessageType.ROBOT) {
                answer = message.getMsg();
            }
        }
        // A record with no user message falls back to its recordId. A record with no robot reply
        // shows an empty preview, so no text from a recycled row is left behind.
        holder.titleText.setText(question != null ? question : record.recordId);
        holder.contentText.setText(answer != null ? answer : "");
        // timestamp is read as epoch milliseconds and shown as date plus time in the device
        // locale.
        holder.timeText.setText(DateUtils.formatDateTime(holder.itemView.getContext(), record.timestamp,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        public final TextView titleText;
        public final TextView contentText;
        public final TextView timeText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_history_title);
            contentText = itemView.findViewById(R.id.tv_history_content);
            timeText = itemView.findViewById(R.id.tv_history_time);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is NO_POSITION while the item is being removed or before it is laid
            // out, and such taps are ignored.
            int position = getBindingAdapterPosition();
            if (delegateCallback != null && position != RecyclerView.NO_POSITION) {
                delegateCallback.onHistoryItemClick(view, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getBindingAdapterPosition();
            // Returning false when no listener is set, or when there is no position, leaves the
            // long press unconsumed.
            if (clickCallback == null || position == RecyclerView.NO_POSITION) {
                return false;
            }
            clickCallback.onViewItemClick(view, position);
            return true;
        }
    }
}
