/*
 * Keeps registered AdsListeners in insertion order and broadcasts an event by running the given
 * callback once for each listener.
 */
package com.velvotra.core;

import java.util.ArrayList;
import java.util.List;

public class AdsListenerManager {

    private final List<Ads.AdsListener> mAdsListeners;

    AdsListenerManager() {
        mAdsListeners = new ArrayList<>();
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice and needs two removals.
     */
    void addAdsListener(Ads.AdsListener adsListener) {
        mAdsListeners.add(adsListener);
    }

    void removeAdsListener(Ads.AdsListener adsListener) {
        mAdsListeners.remove(adsListener);
    }

    public void trigger(ForEachCallback forEachCallback) {
        if (mAdsListeners.isEmpty()) {
            return;
        }

        for (Ads.AdsListener adsListener : mAdsListeners) {
            forEachCallback.forEach(adsListener);
        }
    }

    public interface ForEachCallback {
        void forEach(Ads.AdsListener adsListener);
    }
}
