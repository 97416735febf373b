/*
 * Applies a background as the default, either for one template or for all conversations.
 * doInBackground only builds a fresh default topic info that holds the chosen background.
 * onSuccess, on the main thread, does the rest. It updates the template file when that file loads,
 * posts a TemplateItemEvent, stores the topic JSON in the "app_config" preferences, posts
 * ConversationBackgroundChangedEvent and shows a success toast. Once onSuccess passes the
 * lifecycle check, it closes the activity even when the result is null.
 */
package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.message.common.model.ConversationTemplateBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;

import app.core.AppHelper;
import org.greenrobot.eventbus.EventBus;
import events.ConversationBackgroundChangedEvent;
import events.TemplateItemEvent;
import app.helper.ConversationTopicBackgroundHelper;
import xyz.fenvaria.messenger.R;

public class ApplyDefaultBackgroundTask extends ThreadUtils.SimpleTask<ConversationTopicBackgroundInfo> {
    public final ConversationBackgroundSettingsActivity activity;
    public final ConversationBackgroundInfo info;

    public ApplyDefaultBackgroundTask(ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity, ConversationBackgroundInfo conversationBackgroundInfo) {
        this.activity = conversationBackgroundSettingsActivity;
        this.info = conversationBackgroundInfo;
    }

    @Override
    public ConversationTopicBackgroundInfo doInBackground() throws Throwable {
        // Unlike the other tasks, this step does not check whether the activity is still alive;
        // that check happens only in onSuccess.
        ConversationTopicBackgroundInfo defaultTopicInfo = ConversationTopicBackgroundHelper.createDefaultTopicInfo(this.activity);
        defaultTopicInfo.setConversationBackgroundInfo(this.info);
        defaultTopicInfo.setVersion(1);
        return defaultTopicInfo;
    }

    @Override
    public void onSuccess(ConversationTopicBackgroundInfo conversationTopicBackgroundInfo) {
        // A closing activity skips all saving and is not finished again here.
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        ConversationTopicBackgroundInfo topicInfo = conversationTopicBackgroundInfo;
        // A null result skips saving and events, and only closes the activity.
        if (conversationTopicBackgroundInfo != null) {
            String templateUuid = this.activity.templateUuid;
            ConversationTemplateBackgroundInfo conversationTemplateBackgroundInfo = null;
            String fileName = "default.json";
            // With a template uuid, the topic info takes that uuid and the file is "<uuid>.json",
            // for example "abc.json". Without one, the shared "default.json" is used and no uuid
            // is set.
            if (templateUuid != null) {
                fileName = this.activity.templateUuid + ".json";
                topicInfo.setUuid(this.activity.templateUuid);
                conversationTemplateBackgroundInfo = AppHelper.INSTANCE.loadGlobalTemplate(this.activity, fileName);
            } else {
                AppHelper appHelper = AppHelper.INSTANCE;
                ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity = this.activity;
                conversationTemplateBackgroundInfo = appHelper.loadGlobalTemplate(conversationBackgroundSettingsActivity, "default.json");
            }
            // If the template file does not load, nothing is written to it, but the event, the
            // preferences write and the toast below still happen.
            if (conversationTemplateBackgroundInfo != null) {
                conversationTemplateBackgroundInfo.setUpdateConversationTopicInfo(topicInfo);
                AppHelper.INSTANCE.saveGlobalTemplate(this.activity, conversationTemplateBackgroundInfo, fileName);
            }
            // templateUuid may be null here, in the default case.
            EventBus.getDefault().post(new TemplateItemEvent(this.activity.templateUuid, topicInfo));
            // Persist the topic info as the global message background
            Context context = this.activity;
            // A failure to serialize or to store the JSON is only printed. The events and the
            // toast that follow still run.
            try {
                String json = new Gson().toJson(topicInfo);
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPreferences = context.getSharedPreferences("app_config", 0);
                SharedPreferences.Editor editor;
                if (sharedPreferences == null) {
                    editor = null;
                } else {
                    editor = sharedPreferences.edit();
                }
                if (editor != null) {
                    editor.putString("global_message_background_INFO", json);
                    // apply() makes the value visible in memory at once and writes it to disk
                    // asynchronously.
                    editor.apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ConversationBackgroundInfo conversationBackgroundInfo = this.info;
            // The flag is true when there is no background info, or when it has no colors and is
            // not of type "image". A color background that has colors gives false.
            ConversationBackgroundChangedEvent conversationBackgroundChangedEvent = new ConversationBackgroundChangedEvent(conversationBackgroundInfo == null || (conversationBackgroundInfo.getColors() == null && !this.info.getType().equals("image")));
            conversationBackgroundChangedEvent.isDefault = true;
            ConversationBackgroundInfo currentInfo = this.info;
            if (currentInfo != null) {
                conversationBackgroundChangedEvent.colors = currentInfo.getColors();
            }
            EventBus.getDefault().post(conversationBackgroundChangedEvent);
            // The success toast is shown even if the preferences write above failed.
            Toast.makeText(this.activity, R.string.applied_successfully, 0).show();
        }
        this.activity.finish();
    }
}
