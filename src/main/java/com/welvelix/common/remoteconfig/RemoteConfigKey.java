/*
 * Wraps one key string in an immutable object. toString returns the bare key.
 */
package com.welvelix.common.remoteconfig;

/**
 * A remote-config key; it is read with the language/region postfixes as the app's remote config
 * resolves them.
 */
public class RemoteConfigKey {
    public final String key;

    public RemoteConfigKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
