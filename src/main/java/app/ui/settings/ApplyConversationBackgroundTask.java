/*
 * Saves a chosen background for a single conversation. Off the main thread, the task loads the
 * conversation named by the activity's conversationId and takes its topic background info, or a
 * default one. It puts the new background into that info and saves it through AppHelper. It then
 * posts a TemplateItemEvent and writes the JSON to the conversation record through DataSource. The
 * count that DataSource returns reaches onSuccess on the main thread, which either shows an error
 * toast or posts a ConversationBackgroundChangedEvent and closes the activity.
 */
package app.ui.settings;

import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;

import app.core.AppHelper;
import org.greenrobot.eventbus.EventBus;
import events.ConversationBackgroundChangedEvent;
import events.TemplateItemEvent;
import app.helper.ConversationTopicBackgroundHelper;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public class ApplyConversationBackgroundTask extends ThreadUtils.SimpleTask<Integer> {
    public final ConversationBackgroundSettingsActivity activity;
    public final ConversationBackgroundInfo info;

    public ApplyConversationBackgroundTask(ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity, ConversationBackgroundInfo conversationBackgroundInfo) {
        this.activity = conversationBackgroundSettingsActivity;
        this.info = conversationBackgroundInfo;
    }

    @Override
    public Integer doInBackground() throws Throwable {
        // When the activity is closing, nothing is saved. onSuccess then sees null and still shows
        // the error toast.
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return null;
        }
        DataSource dataSource = DataSource.INSTANCE;
        ConversationBackgroundSettingsActivity activityForLoad = this.activity;
        Conversation conversation = dataSource.getConversation(activityForLoad, activityForLoad.conversationId);
        // If the conversation no longer exists, the task returns null, which onSuccess reports as
        // a failure.
        if (conversation == null) {
            return null;
        }
        ConversationTopicBackgroundInfo topicInfo = ConversationTopicBackgroundHelper.getConversationTopicInfo(this.activity, conversation);
        if (topicInfo == null) {
            topicInfo = ConversationTopicBackgroundHelper.createDefaultTopicInfo(this.activity);
        }
        topicInfo.setConversationBackgroundInfo(this.info);
        topicInfo.setVersion(1);
        // The JSON is built after the background and the version are set, so the stored text
        // includes both.
        String json = this.activity.gson.toJson(topicInfo);
        AppHelper appHelper = AppHelper.INSTANCE;
        ConversationBackgroundSettingsActivity activityForSave = this.activity;
        appHelper.saveConversationTopicInfo(activityForSave, activityForSave.conversationId, topicInfo);
        // This event is posted before the database update, so listeners hear about the change even
        // if the update then fails.
        EventBus.getDefault().post(new TemplateItemEvent(this.activity.templateUuid, topicInfo));
        ConversationBackgroundSettingsActivity activityForUpdate = this.activity;
        // onSuccess treats a null, zero or negative result as failure.
        return dataSource.updateConversationBackgroundInfo(activityForUpdate, activityForUpdate.conversationId, json);
    }

    @Override
    public void onSuccess(Integer num) {
        if (num == null || num.intValue() <= 0) {
            // On failure the activity stays open, so the user can try again.
            Toast.makeText(this.activity, R.string.error_save_conversation_background, 0).show();
            return;
        }
        ConversationBackgroundInfo conversationBackgroundInfo = this.info;
        // The flag is true when there is no background info at all, or when it has no colors and
        // its type is not "image". For example, a color background with colors gives false, and so
        // does an image background.
        ConversationBackgroundChangedEvent conversationBackgroundChangedEvent = new ConversationBackgroundChangedEvent(conversationBackgroundInfo == null || (conversationBackgroundInfo.getColors() == null && !this.info.getType().equals("image")));
        // isDefault is set to true on every successful save, whatever the background is.
        conversationBackgroundChangedEvent.isDefault = true;
        ConversationBackgroundInfo currentInfo = this.info;
        if (currentInfo != null) {
            conversationBackgroundChangedEvent.colors = currentInfo.getColors();
        }
        EventBus.getDefault().post(conversationBackgroundChangedEvent);
        // The activity closes only after a successful save.
        this.activity.finish();
    }
}
