/*
 * Exercises the real application start. After the main looper drains, RemoteConfigManager must
 * report ready, must have stored a first-init time, and must answer reads of absent keys with the
 * caller's default for booleans, strings and objects. A second test calls FrcHelper.init directly.
 * It checks that readiness comes only after init returns and is already set when onReady fires.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.welvelix.common.remoteconfig.FrcHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import xyz.fenvaria.messenger.MessengerApplication;
import xyz.fenvaria.messenger.Taps;

/** MessengerApplication starts remote config: the defaults xml is set, the manager turns ready and answers reads. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigStartTest {

    @Test
    public void appStartMakesRemoteConfigReadyWithTheXmlDefaults() {
        // Drains the work the application posted to the main looper during start, so the readiness
        // below is not checked too early.
        shadowOf(Looper.getMainLooper()).idle();
        RemoteConfigManager manager = RemoteConfigManager.getInstance();

        assertTrue(manager.ready);
        // 0 is the read's default, so any positive value shows that a first-init time was written.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("app_remote_config", Context.MODE_PRIVATE)
                .getLong("first_init_time", 0L) > 0L);
        // The defaults xml names no keys, so a read answers the default the caller passes.
        assertTrue(manager.getBoolean(manager.buildKeyWithPrefix("ads", "IsAdEnabled"), true));
        assertEquals("fallback", manager.getString(manager.buildKey("com_NoSuchKey"), "fallback"));
        ConfigResult fallback = new ConfigResult(new org.json.JSONObject(), null);
        // assertSame shows that the passed object itself comes back, not an equal copy.
        assertSame(fallback, manager.getObject("com_NoSuchKey", fallback));
    }

    @Test
    public void frcHelperTurnsReadyOnlyOnceItsDefaultsAreSet() {
        // A one-element array lets the anonymous callback record a value that the test reads
        // afterwards.
        boolean[] readyAtOnReady = {false};
        FrcHelper.init(MessengerApplication.getRemoteConfigDefaultsResId(), new FrcHelper.FrcHelperCallback() {
            @Override public void onReady() { readyAtOnReady[0] = FrcHelper.isReady(); }
            @Override public void onRefresh() { }
        });

        // Right after init the helper is not yet ready. The await then requires that onReady saw
        // isReady() already true.
        assertFalse(FrcHelper.isReady());
        assertTrue(Taps.await(() -> readyAtOnReady[0]));
    }
}
