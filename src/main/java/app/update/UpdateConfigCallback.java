/*
 * Remote config ready-and-refresh listener bound to an update controller; it declares no overrides
 * of its own.
 */
package app.update;

import app.remoteconfig.RemoteConfigManager;

public class UpdateConfigCallback extends RemoteConfigManager.ReadyRefreshAdapter {

    public final UpdateController controller;

    public UpdateConfigCallback(UpdateController controller) {
        this.controller = controller;
    }
}
