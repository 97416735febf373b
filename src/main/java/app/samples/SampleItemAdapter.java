/*
 * Shows one page's topic entries as list rows, with each row putting the entry's key in the title
 * and its value in the content text. SamplePagerAdapter creates one adapter per page and points
 * samples at that page's entry list.
 */
package app.samples;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.w_2;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ThinkLog;

import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.List;

import push.model.TopicEntry;

/**
 * 话题列表页面 - 列表适配器
 */
public class SampleItemAdapter extends RecyclerView.Adapter {
    /**
     * The list object is shared with the pager's group, so changes to that group's items show here
     * after a notify.
     */
    public List<TopicEntry> samples;
    public SampleItemSource source;

    static {
        ThinkLog.forClass(SampleItemAdapter.class);
    }

    public SampleItemAdapter() {
        this.samples = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return this.samples == null ? 0 : this.samples.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        // Holders always come from onCreateViewHolder below, so the cast holds.
        SampleViewHolder holder = (SampleViewHolder) h;
        TopicEntry entry = samples.get(position);
        holder.titleView.setText(entry.key);
        holder.contentView.setText(entry.value);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = w_2.a(parent, R.layout.view_sample_item, parent, false);

        return new SampleViewHolder(view);
    }

    public interface SampleItemSource {
    }

    public class SampleViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public final TextView contentView;


        public SampleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_rv_item);
            contentView = itemView.findViewById(R.id.tv_content);

            itemView.setOnClickListener(new com.google.android.material.textfield.w_2(this, 2));
        }
    }
}
