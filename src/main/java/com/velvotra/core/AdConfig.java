/*
 * Holds the ad event listeners in a copy-on-write list and delivers each event by calling its
 * dispatch once per listener. The loop walks a snapshot of the list, so a listener added or
 * removed during delivery does not disturb it; the change shows up only for later events.
 */
package com.velvotra.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad event listeners that AdsManager hands to every ad provider. The list may change while
 * an event is being delivered, so it is copied on write.
 */
public class AdConfig {

    /** One ad event, delivered to each listener in turn. */
    public interface AdConfigListener {
        void dispatch(AdsManager.AdsEventListener listener);
    }

    public final List<AdsManager.AdsEventListener> listeners = new CopyOnWriteArrayList<>();

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    public void notifyListeners(AdConfigListener event) {
        for (AdsManager.AdsEventListener listener : listeners) {
            event.dispatch(listener);
        }
    }

    public void forEachListener(AdConfigListener event) {
        notifyListeners(event);
    }
}
