/*
 * Holds one MessageCoreCallbacks instance, set once at construction and read back by getCallback;
 * null is stored unchecked.
 */
package com.welvelix.message.common.model;

import messagecore.MessageCoreCallbacks;

public final class MessageCoreConfig {
    private final MessageCoreCallbacks callback;

    public MessageCoreConfig(MessageCoreCallbacks callback) {
        this.callback = callback;
    }

    public MessageCoreCallbacks getCallback() {
        return callback;
    }
}
