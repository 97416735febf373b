/*
 * Checks the table of car Bluetooth devices through CarBluetoothDao. Rows are inserted by name and
 * address, read by id or address, listed with the most recently updated first, and deleted by id.
 * A second insert with an address already stored is refused with -1 and leaves the first row as it
 * was.
 */
package xyz.fenvaria.messenger.shared.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity;
import xyz.fenvaria.messenger.Taps;

/** Driving mode's list of car Bluetooth devices (table car_bluetooth). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarBluetoothDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedCarsAreListedNewestFirstFoundByAddressAndDeletedById() {
        long first = CarBluetoothDao.INSTANCE.insertCarBluetooth(context, "Old car", "00:11:22:33:44:55");
        // The row is read back by the id the insert returned, so it can be changed and written
        // again.
        CarBluetoothEntity old = CarBluetoothDao.INSTANCE.getCarBluetoothById(context, first);
        // Setting the updated time to 1 ms makes this car older than the second one whatever the
        // clock reads. The order check then doesn't depend on the two inserts landing in different
        // milliseconds.
        old.setUpdatedTime(1L);
        // The update returns the number of rows changed, 1 here.
        assertEquals(1, CarBluetoothDao.INSTANCE.updateCarBluetooth(context, old));
        long second = CarBluetoothDao.INSTANCE.insertCarBluetooth(context, "New car", "66:77:88:99:AA:BB");

        List<CarBluetoothEntity> list = CarBluetoothDao.INSTANCE.getCarBluetoothList(context);
        assertEquals(2, list.size());
        // The list is sorted newest first by updated time, so the car inserted second leads and
        // "Old car" follows.
        assertEquals(second, list.get(0).getId());
        assertEquals("Old car", list.get(1).getName());
        assertEquals(first, CarBluetoothDao.INSTANCE.getCarBluetoothByAddress(context, "00:11:22:33:44:55").getId());

        assertEquals(1, CarBluetoothDao.INSTANCE.deleteCarBluetooth(context, first));
        // After deleting by id, looking up the same address returns null rather than a stale row.
        assertNull(CarBluetoothDao.INSTANCE.getCarBluetoothByAddress(context, "00:11:22:33:44:55"));
        assertEquals(1, CarBluetoothDao.INSTANCE.getCarBluetoothList(context).size());
    }

    @Test
    public void aKnownAddressIsNotStoredTwice() {
        CarBluetoothDao.INSTANCE.insertCarBluetooth(context, "Car", "00:11:22:33:44:55");

        // Inserting an address that is already stored returns -1. The list still holds one row
        // with the original name "Car", so the second name was not written over it.
        assertEquals(-1L, CarBluetoothDao.INSTANCE.insertCarBluetooth(context, "Car again", "00:11:22:33:44:55"));
        assertEquals(1, CarBluetoothDao.INSTANCE.getCarBluetoothList(context).size());
        assertEquals("Car", CarBluetoothDao.INSTANCE.getCarBluetoothList(context).get(0).getName());
    }
}
