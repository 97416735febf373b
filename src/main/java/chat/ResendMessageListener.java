/*
 * Holds the chat activity, the message text and its list position, fixed at construction, behind
 * the empty retry interface.
 */
package chat;

import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;

/**
 * The chat message at a position that the no-network dialog resends when its button is tapped.
 */
public class ResendMessageListener implements NoNetworkDialogFragment.Listener {
    public final ChatAndMessageActivity chatActivity;
    public final String text;
    public final int position;

    public ResendMessageListener(ChatAndMessageActivity chatActivity, String text, int position) {
        this.chatActivity = chatActivity;
        this.text = text;
        this.position = position;
    }
}
