package com.welvelix.message.common.model;

import callback.MessageCallback;

/**
 * Immutable holder for one callback; the constructor stores whatever it is given, null included.
 */
public final class MessageCoreConfig {
    private final MessageCallback callback;

    public MessageCoreConfig(MessageCallback callback) {
        this.callback = callback;
    }

    public MessageCallback getCallback() {
        return callback;
    }
}
