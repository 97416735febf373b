/*
 * Saves the picked background image and returns it to the calling activity. Off the main thread, a
 * "media" item is copied into app storage. The previous copy is then deleted, the new path is
 * recorded in AppPrefs, and the item's URI is rewritten to that path. An "image" background is
 * then given to settingDataManager and wrapped in a default topic info. On the main thread, the
 * task posts a ConversationBackgroundChangedEvent with the image path, sets RESULT_OK with the URI
 * as data, and finishes. Unlike SaveBackgroundImageTask, it returns topic info and fails without a
 * toast.
 */
package app.ui.settings;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;
import com.welvelix.ui.activity.ConversationBgImageSelectorActivity;

import java.io.File;

import app.background.ConversationBgImageAdapter;
import app.common2.AppPrefs;
import org.greenrobot.eventbus.EventBus;
import events.ConversationBackgroundChangedEvent;
import app.helper.ConversationTopicBackgroundHelper;
import xyz.fenvaria.messenger.shared.util.FileUtils;

public class SaveBackgroundImageResultTask extends ThreadUtils.SimpleTask<ConversationTopicBackgroundInfo> {
    public final ConversationBgImageSelectorActivity activity;
    /**
     * imageUri is set on the background thread and read in onSuccess; it is set whenever a
     * non-null result is returned.
     */
    public String imageUri;
    public final ConversationBgImageAdapter.BgImageItemImpl selector;

    public SaveBackgroundImageResultTask(ConversationBgImageSelectorActivity conversationBgImageSelectorActivity, ConversationBgImageAdapter.BgImageItemImpl bgImageItemImpl) {
        this.activity = conversationBgImageSelectorActivity;
        this.selector = bgImageItemImpl;
    }

    @Override
    public ConversationTopicBackgroundInfo doInBackground() throws Throwable {
        String uri = this.selector.info.getUri();
        ConversationTopicBackgroundInfo conversationTopicBackgroundInfo = null;
        // A null URI gives a null result, and onSuccess then leaves the activity open.
        if (uri != null) {
            // Only "media" items, in any letter case, are copied; other items keep their URI as it
            // is.
            if ("media".equalsIgnoreCase(this.selector.info.getType())) {
                FileUtils fileUtils = FileUtils.INSTANCE;
                ConversationBgImageSelectorActivity conversationBgImageSelectorActivity = this.activity;
                File savedFile = fileUtils.saveSelectedConversationImageToLocal(conversationBgImageSelectorActivity, uri);
                // If the copy fails, the old file and its stored path are left alone.
                if (savedFile == null) {
                    return null;
                }
                // The old copy is deleted only after the new one exists, so a failed copy never
                // leaves the app without a background file.
                fileUtils.deleteFile(AppPrefs.getConversationBgFilePath(conversationBgImageSelectorActivity));
                AppPrefs.setConversationBgFilePath(conversationBgImageSelectorActivity, savedFile.getAbsolutePath());
                uri = savedFile.getAbsolutePath();
                // The item's URI is rewritten so that onSuccess returns the local path rather than
                // the original media URI.
                this.selector.info.setUri(uri);
            }
            this.imageUri = uri;
            ConversationBackgroundInfo conversationBackgroundInfo = new ConversationBackgroundInfo("image", null, this.imageUri, System.currentTimeMillis());
            // settingDataManager is updated here on the background thread.
            this.activity.settingDataManager.updateConversationBackgroundInfo(conversationBackgroundInfo);
            conversationTopicBackgroundInfo = ConversationTopicBackgroundHelper.createDefaultTopicInfo(this.activity);
            conversationTopicBackgroundInfo.setConversationBackgroundInfo(conversationBackgroundInfo);
            conversationTopicBackgroundInfo.setVersion(1);
        }
        return conversationTopicBackgroundInfo;
    }

    @Override
    public void onSuccess(ConversationTopicBackgroundInfo conversationTopicBackgroundInfo) {
        // The activity stays open with no toast when it is closing or nothing was saved.
        if (this.activity.isFinishing() || this.activity.isDestroyed() || conversationTopicBackgroundInfo == null) {
            return;
        }
        if (this.imageUri != null) {
            ConversationBackgroundChangedEvent conversationBackgroundChangedEvent = new ConversationBackgroundChangedEvent(false);
            conversationBackgroundChangedEvent.imagePath = this.imageUri;
            EventBus.getDefault().post(conversationBackgroundChangedEvent);
        }
        Intent intent = new Intent();
        // For copied media, this parses a plain file path, which gives a Uri with no scheme.
        intent.setData(Uri.parse(this.selector.info.getUri()));
        // -1 is Activity.RESULT_OK.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
