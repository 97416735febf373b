/*
 * Notifies the app twice: when the config is first ready, and on each later refresh.
 */
package com.welvelix.common.remoteconfig;

public interface AppRemoteConfigInitCallback {
    void onReady();

    void onRefresh();
}
