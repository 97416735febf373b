/*
 * Immutable event; enabled is fixed at construction and gives the new state.
 */
package model;

/**
 * Posted on the EventBus when the chat mask overlay is switched on or off.
 */
public class ChatMaskStateEvent {
    public final boolean enabled;

    public ChatMaskStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
