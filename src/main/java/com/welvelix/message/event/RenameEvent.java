/*
 * Carries a new name together with the id of the conversation it applies to, as a plain mutable
 * holder whose getters and setters read and write the two fields directly.
 */
package com.welvelix.message.event;

public class RenameEvent {
    String newName;
    long conversationId;

    /**
     * The second argument, though named messageID, is what gets stored as the conversation id.
     */
    public RenameEvent(String newName, long messageID) {
        this.newName = newName;
        this.conversationId = messageID;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }
}
