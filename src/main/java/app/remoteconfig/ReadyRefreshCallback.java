package app.remoteconfig;

/**
 * Callback for remote config ready/refresh events.
 */
public interface ReadyRefreshCallback {

    void onReady();

    void onRefresh();
}
