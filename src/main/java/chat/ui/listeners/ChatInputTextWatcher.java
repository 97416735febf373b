/*
 * Keeps the send button in step with the chat input. Each edit collapses the suggestions, and the
 * button is clickable with the able-send icon only while the input holds text.
 */
package chat.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.ThinkLog;

import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.message.R;

public class ChatInputTextWatcher implements TextWatcher {
    public final ChatAndMessageActivity mChatActivity;

    public ChatInputTextWatcher(ChatAndMessageActivity chatActivity) {
        mChatActivity = chatActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Disabled before every change; onTextChanged re-enables it only if text remains.
        mChatActivity.sendButton.setClickable(false);
        mChatActivity.sendButton.setImageResource(R.drawable.ic_chat_ai_unable_send);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        ChatAndMessageActivity chatActivity = mChatActivity;
        ThinkLog logger = ChatAndMessageActivity.logger;
        // Both the view state and the flag are cleared, the same pair the focus listener resets.
        chatActivity.setSuggestExpanded(false);
        chatActivity.suggestExpanded = false;
        // Checks the EditText rather than the charSequence argument; deleting the last character
        // leaves "" and the button stays disabled.
        if (chatActivity.inputEdit.getText().toString().equals("")) {
            mChatActivity.sendButton.setClickable(false);
            mChatActivity.sendButton.setImageResource(R.drawable.ic_chat_ai_unable_send);
        } else {
            mChatActivity.sendButton.setImageResource(R.drawable.ic_chat_ai_able_send);
            mChatActivity.sendButton.setClickable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
