package events;

/**
 * Posted when the folder manager closes after its folders were edited, so the conversation list
 * rebuilds its folder tabs.
 */
public class FolderTabUpdateEvent {
}
