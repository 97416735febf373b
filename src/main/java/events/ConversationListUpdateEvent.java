/*
 * Event with one mutable field; an instance left as constructed carries null, which asks for a
 * full reload.
 */
package events;

import xyz.fenvaria.messenger.shared.data.model.Conversation;

/**
 * Posted on EventBus when a conversation changed; conversation is the changed one, or null when
 * the whole list should be reloaded.
 */
public class ConversationListUpdateEvent {
    public Conversation conversation;
}
