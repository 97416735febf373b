/*
 * setCommonParams takes the shared ConfigSettings. init starts the source and reports readiness
 * and refreshes through the callback.
 */
package com.welvelix.common.remoteconfig;

import android.content.Context;

import app.remoteconfig.ConfigSettings;

/**
 * Starts a remote-config source and reports when it is ready and when it refreshed.
 */
public interface AppRemoteConfigProvider {
    void setCommonParams(ConfigSettings params);

    void init(Context context, RemoteConfigProviderInitCallback callback);
}
