package com.welvelix.common.remoteconfig;

/**
 * Base of the remote-config value sources.
 */
public abstract class BaseRemoteConfigFetcher implements RemoteConfigFetcher {
}
