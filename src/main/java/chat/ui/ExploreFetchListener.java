/*
 * Passes the topic groups from SampleLoadTask to ExploreFragment's pager adapter, together with
 * the fragment's context; onStart does nothing.
 */
package chat.ui;

import java.util.List;

import app.content.loader.SampleLoadTask;
import app.samples.SamplePagerAdapter;
import push.model.TopicList;

public class ExploreFetchListener implements SampleLoadTask.SampleLoadListener {

    public final ExploreFragment fragment;

    public ExploreFetchListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCategoriesLoaded(List<TopicList> categoryGroups) {
        SamplePagerAdapter pagerAdapter = fragment.pagerAdapter;
        // If the adapter has not been set yet, the loaded groups are dropped. The context passed
        // on is null once the fragment is detached.
        if (pagerAdapter != null) {
            pagerAdapter.setGroups(categoryGroups,fragment.getContext());
        }

    }
}
