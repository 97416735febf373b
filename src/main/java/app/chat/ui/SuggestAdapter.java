/*
 * Shows a list of suggestion strings. Each row comes from the view_expert_suggest layout, and its
 * title text view receives one string. Each row's click goes to a handler built from its holder.
 */
package app.chat.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.w_2;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and replaceable; getItemCount and binding read it directly, so changes need the usual
     * notify calls.
     */
    public List<String> suggestions = new ArrayList<>();
    public SuggestClickListener listener;

    public interface SuggestClickListener {
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SuggestViewHolder holder = (SuggestViewHolder) viewHolder;
        holder.suggestText.setText(suggestions.get(position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestViewHolder(w_2.a(parent, R.layout.view_expert_suggest, parent, false));
    }

    public class SuggestViewHolder extends RecyclerView.ViewHolder {
        public final TextView suggestText;

        public SuggestViewHolder(View itemView) {
            super(itemView);
            // The suggestion layout must define tv_title; a null string in the list shows as empty
            // text.
            suggestText = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.c(this, 2));
        }
    }

}
