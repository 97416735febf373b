/*
 * Keeps the service given at construction in a public final field, so the bar's actions always
 * reach that one service.
 */
package com.welvelix.social.main.service;

import chat.mask.view.ChatMaskView;

/**
 * The chat mask bar's callback: carries the service whose windows the bar's buttons act on.
 */
public class ChatMaskCallback implements ChatMaskView.ChatMaskActionCallback {
    public final ChatMaskService service;

    public ChatMaskCallback(ChatMaskService service) {
        this.service = service;
    }
}
