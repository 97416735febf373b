package chat.ui.listeners;

import android.view.View;

import app.core.ThinkLog;

import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;

import java.util.Objects;

public final class ChatEditFocusListener implements View.OnFocusChangeListener {
    public final ChatAndMessageActivity activity;

    public ChatEditFocusListener(ChatAndMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * Every focus change is logged; gaining focus collapses the suggestions, as tapping the input
     * does, and losing focus does nothing more.
     */
    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        ChatAndMessageActivity activity = this.activity;
        ThinkLog log = ChatAndMessageActivity.logger;
        Objects.requireNonNull(activity);
        ChatAndMessageActivity.logger.logDebugMessage("mEditText OnFocusChange");
        if (hasFocus) {
            activity.setSuggestExpanded(false);
            activity.suggestExpanded = false;
        }
    }
}
