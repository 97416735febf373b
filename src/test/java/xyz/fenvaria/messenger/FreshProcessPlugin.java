package xyz.fenvaria.messenger;

import android.database.sqlite.SQLiteDatabase;
import androidx.core.content.FileProvider;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import xyz.fenvaria.messenger.shared.business.BluetoothController;
import xyz.fenvaria.messenger.shared.data.DataSource;

/**
 * Each test starts the app in the same JVM, where a phone starts a new process: what a new process
 * doesn't have yet is dropped before the next Application is created. The default EventBus of the
 * last start goes, so the app's installDefaultEventBus() runs on a fresh bus as it does on a phone;
 * FileProvider's cached roots go, since they name the last test's data folder (a process keeps one);
 * the message sync's status starts as before a first sync, not "syncing" where the last test's app left it;
 * the messenger's database is closed and forgotten, so the next app opens a new one in its own data folder;
 * the Bluetooth controller forgets the last test's adapter and the devices it saw connect.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            sync.SyncDataHelper.INSTANCE.setSyncStatus(-1);
            Field database = DataSource.class.getDeclaredField("database");
            database.setAccessible(true);
            SQLiteDatabase open = (SQLiteDatabase) database.get(null);
            if (open != null) {
                open.close();
            }
            database.set(null, null);
            Field helper = DataSource.class.getDeclaredField("helper");
            helper.setAccessible(true);
            helper.set(null, null);
            Field adapter = BluetoothController.class.getDeclaredField("mBluetoothAdapter");
            adapter.setAccessible(true);
            adapter.set(null, null);
            Field connected = BluetoothController.class.getDeclaredField("mConnectedBluetoothDevices");
            connected.setAccessible(true);
            ((Set<?>) connected.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
