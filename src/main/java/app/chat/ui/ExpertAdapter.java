/*
 * Shows expert cards in a RecyclerView. Callers fill the public experts list, and getItemCount
 * reports its size. onCreateViewHolder builds each row from the view_expert layout and wraps it in
 * an ExpertViewHolder. onBindViewHolder paints one ExpertInfo into that holder: a background
 * drawable chosen by type, a card color, the title, the description and a Pro badge.
 */
package app.chat.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.w_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.chatai.ui.bean.ExpertInfo;
import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.List;

public class ExpertAdapter extends RecyclerView.Adapter {
    /**
     * Callers own and fill this list, and the adapter only reads it, so changes show only after
     * the usual RecyclerView notify calls.
     */
    public final List<ExpertInfo> experts = new ArrayList<>();
    public ExpertClickListener listener;

    public interface ExpertClickListener {
        void onExpertClick(ExpertInfo info);
    }

    @Override
    public int getItemCount() {
        return experts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ExpertViewHolder holder = (ExpertViewHolder) viewHolder;
        ExpertInfo info = experts.get(position);

        // A string switch throws NullPointerException when type is null. A type not listed here
        // keeps whatever background the reused card had from an earlier bind.
        switch (info.type) {
            case "Interviewer":
                holder.card.setBackgroundResource(R.drawable.img_interviewer_bg);
                break;
            case "Chef":
                holder.card.setBackgroundResource(R.drawable.img_chef_bg);
                break;
            case "Trainer":
                holder.card.setBackgroundResource(R.drawable.img_trainer_bg);
                break;
            case "Doctor":
                holder.card.setBackgroundResource(R.drawable.img_doctor_bg);
                break;
            case "Developer":
                holder.card.setBackgroundResource(R.drawable.img_developer_bg);
                break;
            case "LanguageExpert":
                holder.card.setBackgroundResource(R.drawable.img_language_bg);
                break;
            case "Astrologer":
                holder.card.setBackgroundResource(R.drawable.img_astorloger_bg);
                break;
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; a value
        // such as "#FF6A00" works.
        holder.card.setCardBackgroundColor(Color.parseColor(info.color));
        holder.titleText.setText(info.title);
        holder.describeText.setText(info.description);

        // Both branches set visibility because holders are reused; setting only VISIBLE would
        // leave the badge on later non-Pro rows.
        if (info.pro) {
            holder.proBadge.setVisibility(View.VISIBLE);
        } else {
            holder.proBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = w_2.a(parent, R.layout.view_expert, parent, false);
        return new ExpertViewHolder(itemView);
    }

    public class ExpertViewHolder extends RecyclerView.ViewHolder {
        public final CardView card;
        public final AppCompatImageView proBadge;
        public final TextView titleText;
        public final TextView describeText;

        public ExpertViewHolder(View itemView) {
            super(itemView);
            // The row is read as a CardView, so the rl_container view in view_expert has to be
            // one.
            card = itemView.findViewById(R.id.rl_container);
            proBadge = itemView.findViewById(R.id.iv_pro);
            titleText = itemView.findViewById(R.id.tv_title);
            describeText = itemView.findViewById(R.id.tv_describe);

            itemView.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.b(this, 5));
        }
    }

}
