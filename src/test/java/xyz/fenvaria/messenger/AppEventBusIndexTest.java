/*
 * Checks the event-bus subscriber index from two sides. The default bus must report one installed
 * index, and every entry of the private index map must resolve its subscriber methods. Resolution
 * failures are collected rather than thrown, so one run lists every broken entry.
 */
package xyz.fenvaria.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app start puts the subscriber index into the default bus, and every entry names a real method. */
@RunWith(RobolectricTestRunner.class)
public class AppEventBusIndexTest {

    @Test
    public void appStartInstallsTheIndexInTheDefaultBus() {
        // Relies on the bus's toString reporting its index count; exactly one installed index must
        // appear.
        assertTrue(EventBus.getDefault().toString(), EventBus.getDefault().toString().contains("indexCount=1"));
    }

    @Test
    public void everyIndexedHandlerExistsOnItsSubscriber() throws Exception {
        Field field = AppEventBusIndex.class.getDeclaredField("SUBSCRIBER_INDEX");
        // SUBSCRIBER_INDEX is read reflectively because it is private, and it is static, so get
        // takes null.
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, SubscriberInfo> index = (Map<Class<?>, SubscriberInfo>) field.get(null);
        List<String> missing = new ArrayList<>();
        for (SubscriberInfo info : index.values()) {
            try {
                // Throws EventBusException when a name or event type does not match a method.
                info.getSubscriberMethods();
            } catch (EventBusException e) {
                // The cause's message is preferred when present, because it names the method or
                // event type that failed to resolve.
                missing.add(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
            }
        }
        // Comparing against an empty list prints every missing handler at once on failure.
        assertEquals(List.of(), missing);
    }
}
