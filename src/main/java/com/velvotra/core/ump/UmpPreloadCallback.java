/*
 * Callback of AdsUmp.preloadUmp, called once the consent update has finished, whether it succeeded
 * or failed.
 */
package com.velvotra.core.ump;

/**
 * Told when a consent information update has finished, with whether ads may be requested.
 */
public interface UmpPreloadCallback {
    void onComplete(boolean canRequestAds);
}
