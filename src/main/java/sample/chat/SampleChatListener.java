/*
 * Forwards loaded topic lists from SampleLoadTask to the sample activity's pager adapter, together
 * with the activity's base context. The start notification is ignored.
 */
package sample.chat;

import com.welvelix.chatai.sample.ui.SampleActivity;

import java.util.List;

import app.content.loader.SampleLoadTask;
import push.model.TopicList;

public class SampleChatListener implements SampleLoadTask.SampleLoadListener {

    public final SampleActivity activity;

    public SampleChatListener(final SampleActivity sampleActivity) {
        this.activity = sampleActivity;
    }

    @Override
    public void onCategoriesLoaded(final List<TopicList> topicList) {
        final SampleActivity sampleActivity = this.activity;
        sampleActivity.pagerAdapter.setGroups(topicList, sampleActivity.getBaseContext());
    }


    @Override
    public void onStart() {

    }
}
