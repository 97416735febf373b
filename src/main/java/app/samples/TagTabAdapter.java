/*
 * Builds the tab row for the topic pager: one tab per pager page, labelled with the group's topic
 * and styled to show which tab is selected. It reads the groups straight from the
 * SamplePagerAdapter attached to the pager, so tab positions match page positions.
 */
package app.samples;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.w_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.vast.player.ClickDispatcher;

import com.welvelix.chatai.view.RecyclerTabLayout;
import com.welvelix.message.R;

import push.model.TopicList;

public class TagTabAdapter extends RecyclerTabLayout.TabAdapter {
    public final SamplePagerAdapter pagerAdapter;

    public TagTabAdapter(ViewPager viewPager){
        super(viewPager);

        // The pager must already hold a SamplePagerAdapter, because another adapter type fails
        // this cast and a missing one fails when getItemCount reads the count.
        pagerAdapter = (SamplePagerAdapter) viewPager.getAdapter();

    }

    @Override
    public int getItemCount() {
        return pagerAdapter.getCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        ViewHolder holder = (ViewHolder) h;
        TopicList list = pagerAdapter.groups.get(position);
        holder.tagView.setText(list.topic);
        // selectedPosition comes from the tab layout base class. Only that tab gets white text on
        // the primary shape, and every other tab gets dark text on the normal shape.
        if (position == selectedPosition) {
            holder.tagView.setTextColor(Color.WHITE);
            holder.tagView.setBackground(androidx.core.content.ContextCompat.getDrawable(holder.tagView.getContext(), R.drawable.shape_btn_primary));
        } else {
            holder.tagView.setTextColor(Color.parseColor("#1C232B"));
            holder.tagView.setBackground(androidx.core.content.ContextCompat.getDrawable(holder.tagView.getContext(), R.drawable.shape_btn_normal));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = w_2.a(parent, R.layout.view_sample_tag_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tagView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_tag);
            itemView.setOnClickListener(new ClickDispatcher(this, 1));
        }
    }
}
