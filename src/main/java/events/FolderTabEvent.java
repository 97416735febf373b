package events;

/**
 * Posted on EventBus to make the conversation list rebuild its folder tabs.
 */
public class FolderTabEvent {
}
