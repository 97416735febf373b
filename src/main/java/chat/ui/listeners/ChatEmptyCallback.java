/*
 * Serves as the reward video loader's host by holding the chat activity; it declares no methods of
 * its own.
 */
package chat.ui.listeners;

import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;

import reward.RewardVideoLoader;

public class ChatEmptyCallback implements RewardVideoLoader.RewardHost {
    public final ChatAndMessageActivity chatActivity;

    public ChatEmptyCallback(ChatAndMessageActivity chatActivity) {
        this.chatActivity = chatActivity;
    }
}
