/*
 * Saves the picked background image with the same copy-and-replace steps as
 * SaveBackgroundImageResultTask, but it reports success as the number 1 and builds no topic info.
 * It checks that the activity is still alive before starting. On failure it shows an error toast;
 * on success it posts a ConversationBackgroundChangedEvent, returns the URI with RESULT_OK and
 * closes the activity.
 */
package app.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.ui.activity.ConversationBgImageSelectorActivity;

import java.io.File;

import app.background.ConversationBgImageAdapter;
import app.common2.AppPrefs;
import org.greenrobot.eventbus.EventBus;
import events.ConversationBackgroundChangedEvent;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.util.FileUtils;

public class SaveBackgroundImageTask extends ThreadUtils.SimpleTask<Integer> {
    public final ConversationBgImageSelectorActivity activity;
    public String imageUri;
    public final ConversationBgImageAdapter.BgImageItemImpl selector;

    public SaveBackgroundImageTask(ConversationBgImageSelectorActivity conversationBgImageSelectorActivity, ConversationBgImageAdapter.BgImageItemImpl bgImageItemImpl) {
        this.activity = conversationBgImageSelectorActivity;
        this.selector = bgImageItemImpl;
    }

    @Override
    public Integer doInBackground() throws Throwable {
        // A closing activity yields null, which onSuccess reports with the error toast.
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return null;
        }
        String uri = this.selector.info.getUri();
        if (uri != null) {
            // Only "media" items, in any letter case, are copied into app storage.
            if ("media".equalsIgnoreCase(this.selector.info.getType())) {
                FileUtils fileUtils = FileUtils.INSTANCE;
                ConversationBgImageSelectorActivity conversationBgImageSelectorActivity = this.activity;
                File savedFile = fileUtils.saveSelectedConversationImageToLocal(conversationBgImageSelectorActivity, uri);
                // If the copy fails, nothing changes and the error toast follows.
                if (savedFile == null) {
                    return null;
                }
                // The previous copy is removed only once the new file exists, and then the stored
                // path is replaced.
                fileUtils.deleteFile(AppPrefs.getConversationBgFilePath(conversationBgImageSelectorActivity));
                AppPrefs.setConversationBgFilePath(conversationBgImageSelectorActivity, savedFile.getAbsolutePath());
                uri = savedFile.getAbsolutePath();
                // The item's URI is rewritten to the local path, which is sent back in the result
                // below.
                this.selector.info.setUri(uri);
            }
            this.imageUri = uri;
            this.activity.settingDataManager.updateConversationBackgroundInfo(new ConversationBackgroundInfo("image", null, this.imageUri, System.currentTimeMillis()));
            // 1 is the only success value; a null URI falls through to return null.
            return 1;
        }
        return null;
    }

    @Override
    public void onSuccess(Integer num) {
        // On failure the activity stays open, so the user can choose again.
        if (num == null || num.intValue() <= 0) {
            Toast.makeText(this.activity, R.string.error_save_conversation_background, 0).show();
            return;
        }
        if (this.imageUri != null) {
            ConversationBackgroundChangedEvent conversationBackgroundChangedEvent = new ConversationBackgroundChangedEvent(false);
            conversationBackgroundChangedEvent.imagePath = this.imageUri;
            EventBus.getDefault().post(conversationBackgroundChangedEvent);
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(this.selector.info.getUri()));
        // -1 is Activity.RESULT_OK, and the data is the item's local path or its original URI.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
