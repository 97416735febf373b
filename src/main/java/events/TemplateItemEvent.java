/*
 * Both fields are final and set once in the constructor, so subscribers receive exactly the uuid
 * and background info the poster passed.
 */
package events;

import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;

/**
 * Posted on EventBus when the background of a template was saved; uuid names the template (null
 * or empty for the default one).
 */
public class TemplateItemEvent {
    public final String uuid;
    public final ConversationTopicBackgroundInfo info;

    public TemplateItemEvent(String uuid, ConversationTopicBackgroundInfo info) {
        this.uuid = uuid;
        this.info = info;
    }
}
