/*
 * Stops the chat mask through its owning callback's service, then posts ChatMaskStateEvent(false)
 * on the default EventBus.
 */
package com.welvelix.social.main.service;

import model.ChatMaskStateEvent;

import org.greenrobot.eventbus.EventBus;

public class StopMaskRunnable implements Runnable {
    public final ChatMaskCallback owner;

    public StopMaskRunnable(ChatMaskCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.service.stopMask();
        EventBus.getDefault().post(new ChatMaskStateEvent(false));
    }
}
