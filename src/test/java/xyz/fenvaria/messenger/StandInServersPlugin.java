package xyz.fenvaria.messenger;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import servers.StandInServers;

/**
 * Before each test's app start, the stand-in for the maker's servers is running (started once per
 * JVM), as the real servers are for a phone; the run's hosts file and trust store point at it.
 */
public class StandInServersPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            StandInServers.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
