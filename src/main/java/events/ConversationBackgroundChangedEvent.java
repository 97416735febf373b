/*
 * Carries the new background to subscribers. Only clearImage is fixed at construction; the poster
 * fills the other fields after creating the event.
 */
package events;

/**
 * Posted on EventBus when a conversation's background or bubbles changed, so the open message
 * lists and previews redraw them.
 */
public class ConversationBackgroundChangedEvent {
    /** True when the new background has no image, so a shown background image must be removed. */
    public final boolean clearImage;
    public boolean isDefault;
    public String[] colors;
    public String imagePath;
    public boolean needsUpdate;
    public boolean bubbleChanged;

    public ConversationBackgroundChangedEvent(boolean clearImage) {
        this.clearImage = clearImage;
    }
}
