/*
 * Reads the conversation whose id the selector activity holds on a background thread, then back on
 * the main thread looks up its topic background. If one is stored, it records that background's
 * uri as the activity's selection and highlights the matching item in the grid. The task reads
 * only the activity's fields, so conversationId and the grid's adapter must be set before it runs
 * for a selection to appear.
 */
package app.ui.settings;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;
import com.welvelix.ui.activity.ConversationBgImageSelectorActivity;

import app.background.ConversationBgImageAdapter;
import app.helper.ConversationTopicBackgroundHelper;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/**
 * Loads the conversation off the main thread and preselects the image of its saved background in
 * the image selector.
 */
public class LoadConversationBgTask extends ThreadUtils.SimpleTask<Conversation> {
    public final ConversationBgImageSelectorActivity activity;

    public LoadConversationBgTask(ConversationBgImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public Conversation doInBackground() throws Throwable {
        return DataSource.INSTANCE.getConversation(activity, activity.conversationId);
    }

    @Override
    public void onSuccess(Conversation conversation) {
        // The result may arrive after the user has left the screen, so a finishing or destroyed
        // activity's views are not touched; a conversation id that found nothing is skipped the
        // same way.
        if (activity.isFinishing() || activity.isDestroyed() || conversation == null) {
            return;
        }
        ConversationTopicBackgroundInfo topicInfo = ConversationTopicBackgroundHelper.getConversationTopicInfo(activity, conversation);
        if (topicInfo == null) {
            return;
        }
        ConversationBackgroundInfo bgInfo = topicInfo.getConversationBackgroundInfo();
        RecyclerView.Adapter<?> adapter = activity.getBinding().rvConversationBgImageSelector.getAdapter();
        // selectedUri and the adapter's highlight are set together so the activity's selection and
        // the highlighted item agree; with no stored background the existing selection stays.
        if (bgInfo != null && adapter instanceof ConversationBgImageAdapter) {
            activity.selectedUri = bgInfo.getUri();
            ((ConversationBgImageAdapter) adapter).updateSelectedItem(bgInfo.getUri());
        }
    }
}
