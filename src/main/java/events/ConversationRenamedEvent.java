/*
 * Immutable event pairing the conversation id with its new name, both set once in the constructor.
 */
package events;

/**
 * Posted on EventBus when the user renamed a conversation.
 */
public class ConversationRenamedEvent {
    public final String newName;
    public final long conversationId;

    public ConversationRenamedEvent(String newName, long conversationId) {
        this.newName = newName;
        this.conversationId = conversationId;
    }
}
