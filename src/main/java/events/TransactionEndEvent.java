package events;

/**
 * Posted on EventBus when the initial import of the messages has ended, so the conversation list
 * reloads.
 */
public class TransactionEndEvent {
}
