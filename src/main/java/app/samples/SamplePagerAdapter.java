/*
 * Feeds a pager with one page per topic group, each page being a vertical list backed by its own
 * SampleItemAdapter. setGroups puts a combined group holding every entry in front of the given
 * groups, so page 0 is the combined list and page n is topic n - 1. TagTabAdapter reads groups and
 * getCount to build matching tabs.
 */
package app.samples;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.w_2;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads5.DelegateCallback;
import app.core.ThinkLog;

import androidx.viewpager.widget.PagerAdapter;

import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import push.model.TopicEntry;
import push.model.TopicList;

/**
 *
 * 话题列表 - Page 适配器（左右滑动）
 */
public class SamplePagerAdapter extends PagerAdapter {
    /**
     * Holds the adapter for each page position, replaced when that position is built again.
     */
    public final Map<Integer, SampleItemAdapter> holders = new HashMap<>();
    public List<TopicList> groups;
    public OnSampleSelectedListener listener;

    static {
        ThinkLog.forClass(SamplePagerAdapter.class);
    }

    public SamplePagerAdapter() {
        this.groups = new ArrayList<>();
    }

    /**
     * Topics and each topic's items must be non-null. With groups A (2 entries) and B (3 entries)
     * the result is [all (5), A, B], giving a count of 3, while an empty list yields only the
     * combined group with no entries.
     */
    public void setGroups(List<TopicList> topics, Context context) {
        this.groups = new ArrayList<>();

        ArrayList<TopicEntry> allEntries = new ArrayList<>();
        for (TopicList topic : topics) {
            allEntries.addAll(topic.items);
        }

        this.groups.add(new TopicList(context.getResources().getString(R.string.all), "all","", allEntries));
        this.groups.addAll(topics);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view itself, as returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return groups.size();
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // inflate view
        View view = w_2.a(container, R.layout.view_fragment_sample_content, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.sample_fragment_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        SampleItemAdapter adapter = new SampleItemAdapter();

        adapter.source = new DelegateCallback(this, 8);

        recyclerView.setAdapter(adapter);

        adapter.samples = groups.get(position).items;
        adapter.notifyItemChanged(0, adapter.samples.size() - 1);

        holders.put(position, adapter);

        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because the key object handed back by instantiateItem is the
        // page view.
        return view == object;
    }

    public interface OnSampleSelectedListener {
        void onSampleSelected(TopicEntry entry);
    }

}
