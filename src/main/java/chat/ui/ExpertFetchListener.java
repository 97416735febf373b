/*
 * Receives the expert list from ExpertLoadTask, appends it to ExpertFragment's adapter and stores
 * the same list in the ExpertCache singleton, logging start and completion.
 */
package chat.ui;

import java.util.List;

import app.chat.ui.ExpertAdapter;
import app.expert.ExpertCache;
import app.content.loader.ExpertLoadTask;
import com.welvelix.chatai.ui.bean.ExpertInfo;

public class ExpertFetchListener implements ExpertLoadTask.ExpertLoadListener {

    public final ExpertFragment expertFragment;

    public ExpertFetchListener(ExpertFragment expertFragment) {
        this.expertFragment = expertFragment;
    }

    @Override
    public void onStart() {
        ExpertFragment.LOG.logDebugMessage("onStart");
    }

    @Override
    public void onExpertsLoaded(List<ExpertInfo> expertGroups) {
        //获取专家数据
        ExpertAdapter adapter = expertFragment.expertAdapter;
        // Without an adapter the list is still cached, but nothing is displayed.
        if (adapter != null) {
            // New items go after the existing ones. With 3 already shown and 5 loaded, the insert
            // notice covers positions 3 through 7.
            int start = adapter.experts.size();
            adapter.experts.addAll(expertGroups);
            adapter.notifyItemRangeInserted(start, expertGroups.size());
        }
        //缓存专家数据
        ExpertCache expertCache = ExpertCache.getInstance();
        expertCache.experts = expertGroups;
        ExpertFragment.LOG.logDebugMessage("onComplete");
    }

}
