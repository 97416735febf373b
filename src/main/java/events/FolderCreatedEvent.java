package events;

/**
 * Posted on EventBus when a conversation folder was created, so the main page refreshes its
 * folder titles.
 */
public class FolderCreatedEvent {
}
