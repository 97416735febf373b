/*
 * Feeds loaded experts into the chat activity's expert list and logs when loading starts.
 */
package chat.ui.listeners;

import app.content.loader.ExpertLoadTask;

import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.chatai.ui.bean.ExpertInfo;

import java.util.List;

public class ChatExpertListCallback implements ExpertLoadTask.ExpertLoadListener {
    public final ChatAndMessageActivity chatActivity;

    public ChatExpertListCallback(ChatAndMessageActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onExpertsLoaded(List<ExpertInfo> expertInfoList) {
        // Entries are appended after whatever the list already holds; nothing is cleared first, so
        // earlier results stay.
        chatActivity.experts.addAll(expertInfoList);
    }

    @Override
    public void onStart() {
        ChatAndMessageActivity.logger.logDebugMessage("onStart");
    }
}
