/*
 * Keeps the service given at construction in a public final field that never changes afterwards,
 * so every slider change reaches that service.
 */
package com.welvelix.social.main.service;

import chat.mask.view.LightAdjustView;

/**
 * The brightness slider's callback: carries the service whose dim layer the slider changes.
 */
public class LightAdjustCallbackImpl implements LightAdjustView.LightAdjustCallback {
    public final ChatMaskService service;

    public LightAdjustCallbackImpl(ChatMaskService service) {
        this.service = service;
    }
}
