/*
 * A stateless singleton Runnable. Each run calls fetchAndActivate only when RemoteConfigManager2
 * reports ready, and otherwise does nothing.
 */
package app.refresh;

import app.remoteconfig.RemoteConfigManager2;

/**
 * The periodic remote-config refresh (posted by RefreshTimerTask): fetch and activate again once
 * remote config is ready.
 */
public final class RefreshAction implements Runnable {

    public static final RefreshAction INSTANCE = new RefreshAction();

    private RefreshAction() {
    }

    @Override
    public void run() {
        if (RemoteConfigManager2.isReady()) {
            RemoteConfigManager2.fetchAndActivate();
        }
    }
}
