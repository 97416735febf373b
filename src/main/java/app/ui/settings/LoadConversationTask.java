/*
 * Loads the conversation named by the activity's conversationId on a background thread. On the
 * main thread, it then fills the background settings screen from the conversation's stored topic
 * background, or from a default one when none is stored. A stored background is copied into
 * settingDataManager, which also brings up the reset button. The preview image and the activity's
 * controls are then updated from the topic info.
 */
package app.ui.settings;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;

import app.helper.ConversationTopicBackgroundHelper;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public class LoadConversationTask extends ThreadUtils.SimpleTask<Conversation> {
    public final ConversationBackgroundSettingsActivity activity;

    public LoadConversationTask(ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity) {
        this.activity = conversationBackgroundSettingsActivity;
    }

    @Override
    public Conversation doInBackground() throws Throwable {
        // Loading the conversation does not check the activity's lifecycle; that check happens in
        // onSuccess.
        DataSource dataSource = DataSource.INSTANCE;
        ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity = this.activity;
        return dataSource.getConversation(conversationBackgroundSettingsActivity, conversationBackgroundSettingsActivity.conversationId);
    }

    @Override
    public void onSuccess(Conversation conversation) {
        // A closing activity or a missing conversation leaves the screen as it was.
        if (this.activity.isFinishing() || this.activity.isDestroyed() || conversation == null) {
            return;
        }
        ConversationTopicBackgroundInfo topicInfo = ConversationTopicBackgroundHelper.getConversationTopicInfo(this.activity, conversation);
        if (topicInfo == null) {
            // The default fallback means the preview always has topic info to draw.
            topicInfo = ConversationTopicBackgroundHelper.createDefaultTopicInfo(this.activity);
        }
        // The reset button is shown only when the conversation already has a background.
        if (topicInfo.getConversationBackgroundInfo() != null) {
            this.activity.settingDataManager.updateConversationBackgroundInfo(topicInfo.getConversationBackgroundInfo());
            this.activity.showResetButton();
        }
        ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity = this.activity;
        ConversationTopicBackgroundHelper.applyTopicPreview(conversationBackgroundSettingsActivity, conversationBackgroundSettingsActivity.getBinding().iConversationBgSettingPreview.ivConversationBackgroundSettingsBg, topicInfo);
        // This may pass null when the topic info holds no background.
        this.activity.applyBackgroundInfo(topicInfo.getConversationBackgroundInfo());
    }
}
