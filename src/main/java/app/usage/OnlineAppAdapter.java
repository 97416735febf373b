/*
 * Adapter over a list of OnlineApp. Each row inflates view_footer_online_app and shows iconResId
 * and label. Each view holder sets itself as its row's click listener once, when it is created. On
 * click it looks up the app at its current adapter position and passes url and label to the
 * adapter's listener.
 */
package app.usage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.message.R;

import java.util.List;

import model.OnlineApp;

/**
 * Grid of web apps (icon and label); a click hands the app's url and label to the listener.
 */
public class OnlineAppAdapter extends RecyclerView.Adapter<OnlineAppAdapter.OnlineAppViewHolder> {

    public List<OnlineApp> items;
    public OnOnlineAppSelectedListener listener;

    public interface OnOnlineAppSelectedListener {
        void onAppSelected(String url, String name);
    }

    public OnlineAppAdapter(List<OnlineApp> items) {
        this.items = items;
    }

    @Override
    public OnlineAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer_online_app, parent, false);
        return new OnlineAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OnlineAppViewHolder holder, int position) {
        OnlineApp app = items.get(position);
        holder.icon.setImageResource(app.iconResId);
        holder.text.setText(app.label);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter may be created before its items are known.
        return items == null ? 0 : items.size();
    }

    public class OnlineAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView text;

        public OnlineAppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_social_icon);
            text = itemView.findViewById(R.id.tv_social_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than captured at bind, so clicks follow
            // rows that have moved. It is negative (NO_POSITION) while an update is pending; that
            // case, an out-of-range position and a missing listener are all ignored.
            int position = getAdapterPosition();
            if (listener == null || position < 0 || position >= getItemCount()) {
                return;
            }
            OnlineApp app = items.get(position);
            listener.onAppSelected(app.url, app.label);
        }
    }
}
