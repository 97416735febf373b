/*
 * Holds the remote config manager, its settings and a ready/refresh callback together as one
 * provider. All three references are final and set only in the constructor.
 */
package app.remoteconfig;

public class ConfigComponents implements ConfigComponentsProvider {

    public final ConfigSettings repository;

    public final ReadyRefreshCallback callback;

    public final RemoteConfigManager manager;

    public ConfigComponents(final RemoteConfigManager manager,final ConfigSettings repository, final ReadyRefreshCallback readyRefreshCallback) {
        this.manager = manager;
        this.repository = repository;
        this.callback = readyRefreshCallback;
    }
}
