/*
 * Defines a raw value source: typed lookups by key, a readiness flag, refresh and cache clearing,
 * plus its default values and a type label.
 */
package com.welvelix.common.remoteconfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Source of the raw remote-config values (Firebase Remote Config: FrcRemoteConfigFetcher).
 */
public interface RemoteConfigFetcher {
    boolean doesKeyExist(String key);

    long getLong(String key);

    double getDouble(String key);

    String getString(String key);

    boolean getBoolean(String key);

    JSONObject getJsonObject(String key);

    JSONArray getJsonArray(String key);

    boolean isReady();

    void refreshFromServer();

    String getVersion();

    /**
     * BaseRemoteConfigController.cleanCache calls this after emptying the manager's caches.
     */
    void clearCache();

    long getDefaultLong();

    String getDefaultString();

    String getRemoteConfigFetcherType();
}
