/*
 * Lists recommendation items, each with an icon, a title and a description. Callers fill or
 * replace the items list. Binding takes the item at the given position, sets both texts and picks
 * the icon from its category string. Each row comes from the view_recommend layout and gets a
 * click handler built from its holder.
 */
package app.chat.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.w_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.recommend.RecommendItem;

import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {
    /**
     * Public and non-final, so callers may swap the whole list; getItemCount and binding read it
     * each time they run.
     */
    public List<RecommendItem> items = new ArrayList<>();
    public RecommendClickListener listener;

    public interface RecommendClickListener {
        void onRecommendClick(RecommendItem item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecommendViewHolder holder = (RecommendViewHolder) viewHolder;
        RecommendItem recommendInfo = items.get(position);
        holder.titleText.setText(recommendInfo.title);
        holder.describeText.setText(recommendInfo.description);

        // Categories match only as exact lowercase strings, so "Travel" matches nothing. A null
        // category throws NullPointerException, and an unknown one keeps the icon this holder
        // showed before.
        switch (recommendInfo.category) {
            case "translation":
                holder.icon.setImageResource(R.drawable.ic_translation);
                break;
            case "business":
                holder.icon.setImageResource(R.drawable.ic_business);
                break;
            case "social":
                holder.icon.setImageResource(R.drawable.ic_social);
                break;
            case "travel":
                holder.icon.setImageResource(R.drawable.ic_travel);
                break;
            case "fun":
                holder.icon.setImageResource(R.drawable.ic_fun);
                break;
            case "life":
                holder.icon.setImageResource(R.drawable.ic_life);
                break;
            case "write":
                holder.icon.setImageResource(R.drawable.ic_write);
                break;
            case "email":
                holder.icon.setImageResource(R.drawable.ic_email);
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = w_2.a(parent, R.layout.view_recommend, parent, false);
        return new RecommendViewHolder(itemView);
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView icon;
        public final TextView titleText;
        public final TextView describeText;

        /**
         * The layout must define iv_icon, tv_title and tv_describe; if one is missing, its field
         * is null and binding throws NullPointerException.
         */
        public RecommendViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            describeText = itemView.findViewById(R.id.tv_describe);

            itemView.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.d_2(this, 6));
        }
    }

}
