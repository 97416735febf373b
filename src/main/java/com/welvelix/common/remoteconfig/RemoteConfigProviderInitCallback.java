/*
 * A provider reports readiness, together with its fetcher, and then any later refresh.
 */
package com.welvelix.common.remoteconfig;

public interface RemoteConfigProviderInitCallback {
    void onReady(RemoteConfigFetcher fetcher);

    void onRefresh();
}
