/*
 * Turns a quick-reply text into a stored and sent message for one conversation. The constructor
 * keeps the application context and the conversation id. sendReply checks the text and the
 * conversation, writes the message, marks the conversation read and hands the text to SendUtils.
 * It then broadcasts so the conversation list and the message list refresh.
 */
package xyz.fenvaria.messenger.activity.notification;

import android.content.Context;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.MimeType;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.receiver.ConversationListUpdatedReceiver;
import xyz.fenvaria.messenger.shared.receiver.MessageListUpdatedReceiver;
import xyz.fenvaria.messenger.shared.util.SendUtils;
import xyz.fenvaria.messenger.shared.util.TimeUtils;

/**
 * Sends the text typed in the notification's quick reply to its conversation: stores it as a
 * sending message, marks the conversation read, sends it and tells the lists.
 */
public class ReplySender {
    private final Context context;
    private final long conversationId;

    public ReplySender(Context context, long conversationId) {
        // The application context is held so the sender does not keep the calling activity alive.
        this.context = context.getApplicationContext();
        this.conversationId = conversationId;
    }

    /** Runs off the main thread (TaskRouter kind 2). Empty text or an unknown conversation sends nothing. */
    public static void sendReply(ReplySender sender, String text) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        Context context = sender.context;
        Conversation conversation = DataSource.INSTANCE.getConversation(context, sender.conversationId);
        // A conversation without numbers has no one to send to, so nothing is stored either.
        if (conversation == null || conversation.getPhoneNumbers() == null) {
            return;
        }
        Message message = new Message();
        message.setConversationId(sender.conversationId);
        // Stored as sending and already read and seen, so the user's own reply adds nothing
        // unread.
        message.setType(Message.TYPE_SENDING);
        message.setData(text);
        message.setTimestamp(TimeUtils.INSTANCE.getNow());
        message.setMimeType(MimeType.TEXT_PLAIN);
        message.setRead(true);
        message.setSeen(true);
        // Inserted before the send, so the reply is already stored when SendUtils runs.
        DataSource.INSTANCE.insertMessage(context, message, sender.conversationId, true);
        DataSource.INSTANCE.readConversation(context, sender.conversationId);
        // The conversation's SIM subscription id picks which SIM sends.
        new SendUtils(conversation.getSimSubscriptionId()).send(context, text, conversation.getPhoneNumbers());
        // The conversation list snippet becomes the "you" string, a colon and the text; for
        // example, "You: hello" when that string is "You".
        ConversationListUpdatedReceiver.Companion.sendBroadcast(context, sender.conversationId,
                context.getString(R.string.you) + ": " + text, true);
        MessageListUpdatedReceiver.Companion.sendBroadcast(context, sender.conversationId);
    }
}
