/*
 * Runs on the main thread after setup. It marks the shared config ready and may deliver onReady
 * early. It then starts a fetch and schedules RefreshTimerTask to repeat.
 */
package app.remoteconfig;

import java.util.Timer;

public final class FetchAndActivateTask implements Runnable {
    public static final FetchAndActivateTask INSTANCE = new FetchAndActivateTask();

    @Override
    public final void run() {
        RemoteConfigManager2.ready = true;
        if (!RemoteConfigManager2.fetchedOnce || RemoteConfigManager2.remoteConfig.getValue("").getSource() == 2) {
            RemoteConfigManager2.RemoteConfigListener listener = RemoteConfigManager2.listener;
            if (listener != null) {
                listener.onReady();
                RemoteConfigManager2.onReadyCalled = true;
            }
        }
        RemoteConfigManager2.fetchAndActivate();
        // 180 minutes in milliseconds (10,800,000) serves as both the delay and the period, so the
        // first refresh comes three hours after setup, not at once.
        new Timer().schedule(new RefreshTimerTask(), 180*60*1000, 180*60*1000);
    }
}
