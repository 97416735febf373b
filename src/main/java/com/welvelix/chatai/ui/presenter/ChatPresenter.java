/*
 * Keeps the one shared ChatApiClient while a chat is open and sends each user message with its
 * session history. It also keeps the current session's messages in memory and writes a snapshot of
 * them in the background after each selection. API results come back through replyCallback, which
 * passes them to the attached view only while one is present. openExpertChat must run before
 * sendMessage, since sendMessage uses apiClient directly.
 */
package com.welvelix.chatai.ui.presenter;

import android.content.Context;

import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.ui.bean.ExpertInfo;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatView;
import app.chat.ExpertChatListener;
import app.chat.api.ChatApiClient;
import app.core.ThinkLog;
import app.core.ThreadPools;
import app.presenter.BasePresenter;
import app.record.model.ChatRecord;
import app.record2.MessageRecordUtils;
import chatrecord.SaveDraftTask;
import network.SendResponse;
import tokens.TokenUsage;

/**
 * Presenter of the AI chat screen. It keeps the messages of the current session and saves them as
 * one record (SaveDraftTask) after each one, and turns the chat API's results into view calls.
 */
public class ChatPresenter extends BasePresenter<ChatView> implements ExpertChatListener {
    public static final ThinkLog logger = ThinkLog.forClass(ChatPresenter.class);

    /**
     * Results of one chat request; requestTag is the id of the reply placeholder.
     */
    public interface ChatPresenterCallback extends ChatApiClient.Listener {
        void onReplySucceeded(String reply, String requestTag, TokenUsage usage, long costTimeMillis);

        void onReplyFailed(int errorCode, String requestTag, long costTimeMillis);
    }

    /**
     * Set by openExpertChat and cleared by dismissChat; sendMessage needs it to be non-null.
     */
    public ChatApiClient apiClient;
    public String sessionId;
    public final List<Message> sessionMessages = new ArrayList<>();

    @Override
    public void openExpertChat(Context context) {
        // Double-checked creation, so concurrent callers share one client; the application context
        // keeps the client from holding an activity.
        if (ChatApiClient.instance == null) {
            synchronized (ChatApiClient.class) {
                if (ChatApiClient.instance == null) {
                    ChatApiClient.instance = new ChatApiClient(context.getApplicationContext());
                }
            }
        }
        apiClient = ChatApiClient.instance;
    }

    @Override
    public void dismissChat() {
        apiClient = null;
    }

    /**
     * Asks the chat API for a reply to extraMessage in session content, for the expert dataType:
     * the session's messages so far (extraMessage among them) go with the request.
     */
    @Override
    public void sendMessage(Context context, String dataType, String content, Message extraMessage, String extraMessageRemarks) {
        logger.logDebugMessage("request reply, expert: " + dataType + ", session: " + content);
        // content is the session id. History is sent only when it names the session held in
        // memory, otherwise the request carries just extraMessage. The copy keeps later changes to
        // sessionMessages out of the request.
        List<Message> conversation = content.equals(sessionId) ? new ArrayList<>(sessionMessages) : new ArrayList<>();
        // Stops extraMessage being sent twice when it was already added by onExpertSelected.
        if (!conversation.contains(extraMessage)) {
            conversation.add(extraMessage);
        }
        apiClient.requestReply(dataType, content, conversation, replyCallback, extraMessageRemarks);
    }

    @Override
    public void showMessage(Message message) {
        logger.logDebugMessage("message " + message.getId() + " of type " + message.getMessageType());
    }

    /**
     * Adds the message to session cardId (a reopened record starts from its saved messages) and
     * saves the whole session in the background.
     */
    @Override
    public void onExpertSelected(Message message, String cardId, ExpertInfo expertInfo) {
        // Switching to another card drops the old session and reloads the new card's saved
        // messages, so later saves contain the whole conversation.
        if (!cardId.equals(sessionId)) {
            sessionId = cardId;
            sessionMessages.clear();
            ChatRecord saved = MessageRecordUtils.loadRecord(cardId);
            if (saved != null) {
                sessionMessages.addAll(saved.messages);
            }
        }
        if (!sessionMessages.contains(message)) {
            sessionMessages.add(message);
        }
        // A null expert is saved under the type "default".
        String expertType = expertInfo != null ? expertInfo.type : "default";
        // The save task gets its own copy, so messages added while it runs do not change what it
        // writes.
        ChatRecord record = new ChatRecord(new ArrayList<>(sessionMessages), cardId, message.getSendDate(), expertType);
        ThreadPools.highPriorityExecutor.execute(new SaveDraftTask(record));
    }

    /**
     * Turns the chat API's results into view calls. Error code -1 is a failed connection; other
     * codes carry the server's failure.
     */
    public final ChatPresenterCallback replyCallback = new ChatPresenterCallback() {
        @Override
        public void onReplySucceeded(String reply, String requestTag, TokenUsage usage, long costTimeMillis) {
            ChatView view = getView();
            if (view != null) {
                view.onReplyReceived(reply, requestTag, usage);
            }
        }

        @Override
        public void onReplyFailed(int errorCode, String requestTag, long costTimeMillis) {
            ChatView view = getView();
            if (view != null) {
                // The first SendResponse flag is true only for code -1. The code also goes along
                // as text, for example 500 becomes "500".
                view.onOrderResult(new SendResponse(errorCode == -1, String.valueOf(errorCode)), requestTag);
            }
        }
    };
}
