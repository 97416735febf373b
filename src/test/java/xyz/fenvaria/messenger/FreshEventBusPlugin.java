package xyz.fenvaria.messenger;

import java.lang.reflect.Field;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test starts the app in the same JVM, where a phone starts a new process: the default
 * EventBus of the last start is dropped before the next Application is created, so the app's
 * installDefaultEventBus() runs on a fresh bus as it does on a phone.
 */
public class FreshEventBusPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
