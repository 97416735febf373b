/*
 * Opens the conversation behind a tapped search result, each row kind through its own static
 * handler that receives the binder. Conversation and message rows already carry a conversation id.
 * A contact row is looked up by its phone number, and a conversation is created for that number
 * when none is found.
 */
package xyz.fenvaria.messenger.adapter.search;

import android.content.Context;
import android.view.View;

import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;

/**
 * The rows of a search result (conversations, contacts and messages): a tap opens the conversation
 * the row belongs to, creating it first for a contact without one.
 */
public class SearchListItemBinder {
    private final Context context;

    public SearchListItemBinder(Context context) {
        this.context = context;
    }

    private void openConversation(long conversationId) {
        NoLimitMessageListActivity.Companion.start(context, conversationId);
    }

    /** A conversation row was tapped. */
    public static void handleClick(SearchListItemBinder binder, Conversation conversation, View view) {
        binder.openConversation(conversation.getId());
    }

    /** A contact row was tapped: its conversation, or a new one for its number. */
    public static void onContactClick(SearchListItemBinder binder, Contact contact, View view) {
        String number = contact.getPhoneNumber();
        // A contact with no number has no conversation to find or create, so the tap does nothing.
        if (number == null || number.isEmpty()) {
            return;
        }
        Long conversationId = DataSource.INSTANCE.findConversationId(binder.context, number);
        // findConversationId returns null when no conversation matches; only then is a new one
        // created and its id opened.
        binder.openConversation(conversationId != null ? conversationId
                : DataSource.INSTANCE.createConversation(number, binder.context));
    }

    /** A message row was tapped: the conversation that holds it. */
    public static void onMessageClick(SearchListItemBinder binder, Message message, View view) {
        binder.openConversation(message.getConversationId());
    }
}
