package app.remoteconfig;

/**
 * What RemoteConfigInitializer.initialize is handed: the manager, the settings and the callback
 * (ConfigComponents).
 */
public interface ConfigComponentsProvider {
}
