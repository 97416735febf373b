// Stands in for firebase-config's ConfigCacheClient (not served): holds one ConfigContainer in
// memory.
package com.google.firebase.remoteconfig.internal;

public class ConfigCacheClient {
    private volatile ConfigContainer container;

    public ConfigContainer getBlocking() {
        return container;
    }

    public void put(ConfigContainer container) {
        this.container = container;
    }
}
