/*
 * Immutable event value holding what happened, the ad format and the scene. Its AdType holds only
 * Interstitial and is separate from the core AdType enum.
 */
package com.velvotra.director;

/**
 * Posted on the EventBus when an ad of a placement is shown or closed.
 */
public class AdEvent {

    public enum AdEventType {
        Show, Close
    }

    public enum AdType {
        Interstitial
    }

    public final AdEventType eventType;
    public final AdType adType;
    public final String scene;

    public AdEvent(AdEventType eventType, AdType adType, String scene) {
        this.eventType = eventType;
        this.adType = adType;
        this.scene = scene;
    }
}
