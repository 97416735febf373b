/*
 * Runs as a Robolectric lifecycle plugin before each test's application is set up. It starts
 * StandInServers, then clears the static sInstance field of PushManager and PushRequestController
 * by reflection, so the next app start builds both anew.
 */
package xyz.fenvaria.messenger;

import com.welvelix.common.push.PushManager;
import com.welvelix.common.push.data.remote.PushRequestController;
import java.lang.reflect.Field;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import servers.StandInServers;

/**
 * Before each test's app start, the stand-in for the maker's servers is running (started once per
 * JVM), as the real servers are for a phone; the run's hosts file and trust store point at it. The
 * push framework's singletons that talk to it are dropped, as a new process has none, so each
 * start registers its own installation with its own application.
 */
public class StandInServersPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            StandInServers.start();
            for (Class<?> singleton : new Class<?>[]{PushManager.class, PushRequestController.class}) {
                Field field = singleton.getDeclaredField("sInstance");
                field.setAccessible(true);
                // A static field takes a null target, and the null value drops the instance kept
                // from an earlier test.
                field.set(null, null);
            }
        } catch (Exception e) {
            // Any reflection failure, such as a renamed field, aborts the setup instead of letting
            // the test run with an old instance.
            throw new IllegalStateException(e);
        }
    }
}
